/*
 * Lists the signed-in user's leave records of one type. init builds the title and list, shows the
 * loading indicator, then calls httpRequest. httpRequest sends the user id plus the searchDate,
 * dateType and type extras to LeaveToApp/leavesByType. A status-1 reply replaces leave, and
 * setData installs a new LeaveAdapter. The activity is its own title listener, and the back button
 * finishes it.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.LeaveAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.leave.Leave;
import com.velvolix.mobileoa.oa.entity.leave.LeaveByTypeEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaveByTypeActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TitleFragment titleFragment;
	private ListView listview;
	private List<Leave> leave;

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
		// Non-null from the start; setData runs only after a successful reply has replaced it.
		leave = new ArrayList<Leave>();
		initView();
		showLoading(getApplicationContext());
		httpRequest();
	}

	private void initView() {
		// The caller's "title" extra sits inside full-width parentheses; a missing extra is
		// concatenated as the text "null".
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "请假（" + getIntent().getStringExtra("title") + "）",
				this, null);
		setTitle(R.id.reimbursement_by_type_title, titleFragment);

		listview = (ListView) findViewById(R.id.listview);
	}

	private void setData() {
		listview.setAdapter(new LeaveAdapter(getApplication(), leave,  R.layout.item_reimbursement_by_type));
	}

	private void httpRequest() {
		
		String url = "LeaveToApp/leavesByType";
		// 创建Map 封装参数
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("userId", ((UILApplication)getApplication()).getUserId() + "");
		headers.put("searchDate", getIntent().getStringExtra("searchDate"));
		// dateType is read with getStringExtra, so the caller must put it as a String. An int
		// extra or a missing one yields null here.
		headers.put("dateType", getIntent().getStringExtra("dateType"));
		headers.put("type", getIntent().getStringExtra("type"));
		FastJsonRequest<LeaveByTypeEntity> request = new FastJsonRequest<LeaveByTypeEntity>(url,LeaveByTypeEntity.class, headers, new Response.Listener<LeaveByTypeEntity>() {

			@Override
			public void onResponse(LeaveByTypeEntity entity) {
				// Only code 1 replaces the list. closeLoading runs for any code, while network
				// failures go to the inherited errorListener.
				if (entity.getStatus().getCode() == 1) {
					leave = entity.getResult().getLeave();
					setData();
				}
                closeLoading();
			}
		}, errorListener);
        
        UILApplication.getInstance().getRequestQueue().add(request);
		

	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is handled, and it closes the screen.
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

		}
	}
}
