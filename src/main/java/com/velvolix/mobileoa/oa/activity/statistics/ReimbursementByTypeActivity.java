/*
 * Lists the signed-in user's reimbursement accounts of one type, with the same layout and
 * parameter set as the leave-by-type screen. init builds the title and list, then calls
 * httpRequest. httpRequest shows the loading indicator and sends userId with the searchDate,
 * dateType and type extras to AccountToApp/accountsByType. A status-1 reply replaces account, and
 * setData installs a fresh ReimbursementAdapter. The activity handles its own title clicks.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ReimbursementAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.ReimbursementByTypeEntity;
import com.velvolix.mobileoa.oa.entity.ReimbursementByTypeResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReimbursementByTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TitleFragment titleFragment;
	private ListView listview;
	private List<ReimbursementByTypeResult.Account> account;

	@Override
	protected String getTag() {
		return "ReimbursementByTypeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_reimbursement_by_type;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		account = new ArrayList<ReimbursementByTypeResult.Account>();
		initView();
		httpRequest();
		
	}

	private void initView() {
		// The caller's "title" extra appears inside full-width parentheses; if it is missing, the
		// text "null" is shown.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "报销（" + getIntent().getStringExtra("title") + "）",
				this, null);
		setTitle(R.id.reimbursement_by_type_title, titleFragment);

		listview = (ListView) findViewById(R.id.listview);
	}

	private void setData() {
		// A new adapter is created for each successful reply, because account then refers to the
		// reply's list.
		listview.setAdapter(new ReimbursementAdapter(getApplication(), account,  R.layout.item_reimbursement_by_type));
	}

	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "AccountToApp/accountsByType";
		// 创建Map 封装参数
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", ((UILApplication)getApplication()).getUserId() + "");
		headers.put("searchDate", getIntent().getStringExtra("searchDate"));
		// All three extras are read as Strings; an extra stored under another type, or a missing
		// one, yields null.
		headers.put("dateType", getIntent().getStringExtra("dateType"));
		headers.put("type", getIntent().getStringExtra("type"));
		FastJsonRequest<ReimbursementByTypeEntity> request = new FastJsonRequest<ReimbursementByTypeEntity>(url,ReimbursementByTypeEntity.class, headers, new Response.Listener<ReimbursementByTypeEntity>() {

			@Override
			public void onResponse(ReimbursementByTypeEntity entity) {
				// Only code 1 replaces the list. closeLoading runs for any code, and network
				// failures go to the inherited errorListener.
				if (entity.getStatus().getCode() == 1) {
					account = entity.getResult().getAccount();
					setData();
				}
				closeLoading();
			}
		}, errorListener);
        UILApplication.getInstance().getRequestQueue().add(request);
		

	}

	@Override
	public void onClick(View v) {
		// Only the title's left button acts, finishing the screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}
}
