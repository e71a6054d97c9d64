/*
 * Shows the current user's field-work records for the date passed in the "clockDate" extra, as an
 * expandable list. init creates an empty result, reads the date and sets up the list, then posts a
 * form request with the user id, the date and a dateType. A response with status code 1 replaces
 * result, and setDate binds the groups and opens every one of them. Group clicks are consumed, so
 * the groups cannot be collapsed.
 */
package com.velvolix.mobileoa.oa.activity.checkwork;

import android.view.View;
import android.widget.ExpandableListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.LegWorksAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.LegWorksEntity;
import com.velvolix.mobileoa.oa.entity.LegWorksResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

public class RegFildServiceDetailListActivity extends BaseFragmentActivity
		implements View.OnClickListener {

	private TitleFragment titleFragment;
	private ExpandableListView ExListView;

	private LegWorksResult result;
	private String clockDate;

	@Override
	protected String getTag() {
		return "RegFildServiceDetailListActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_reg_fild_service_detail_list;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		// A non-null result exists before any response arrives.
		result = new LegWorksResult();

		initView();
		httpResquest();
	}

	private void initView() {
		// The extra is read as is; if it is missing, null goes into the request map.
		clockDate = getIntent().getStringExtra("clockDate");
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0,
				"外勤情况", this, null);
		setTitle(R.id.reg_fild_service_detail_list_title, titleFragment);
		ExListView = (ExpandableListView) findViewById(R.id.ex_listview);
		// No expand arrow is drawn, since groups are always open.
		ExListView.setGroupIndicator(null);
		ExListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the click, so a group opened by setDate cannot
						// be closed.
						return true;
					}
				});

	}

	private void httpResquest() {
		showLoading(getApplication());
		String url = "legworkToApp/legworks";
		Map<String, String> map = new HashMap<String, String>();
		map.put(
				"userId",
				((UILApplication) getApplication()).getUserId() + "");
		map.put("clockDate", clockDate);
		// Sent as a fixed value with every request.
		map.put("dateType", "2");
		UILApplication.getInstance().cancelPendingRequests(
				getApplicationContext());
		UILApplication.getInstance().getRequestQueue()
				.add(new FastJsonRequest<LegWorksEntity>(url, LegWorksEntity.class, map,
						new Response.Listener<LegWorksEntity>() {

							@Override
							public void onResponse(LegWorksEntity entity) {
								// Only status code 1 replaces result and redraws; any other code
								// leaves the list as it was.
								if (1 == entity.getStatus().getCode()) {
									result = entity.getResult();
									setDate();
								}
								// The loading indicator closes after any parsed response, whatever
								// its status.
								closeLoading();
							}
						}, errorListener));
	}

	private void setDate() {
		ExListView.setAdapter(new LegWorksAdapter(getApplication(), result
				.getDataResult()));
		// Opens each group by index, so three groups give expandGroup(0), (1) and (2).
		for (int i = 0; i < result.getDataResult().size(); i++) {
			ExListView.expandGroup(i);// 自动展开列表
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title's left button is handled, and it finishes the activity.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}
}
