/*
 * Shows the user's attendance rules in a list and opens MyWorkLogBuildActivity to add or edit one.
 * init sets up the title and list, shows the loading indicator and calls httpRequest. setData
 * turns a successful response into MyWorkLogEntity rows for WorkLogAdapter. The title's right
 * button starts the builder with no extras, and a row tap starts it with that row's name, id and
 * type 1. A RESULT_OK return reloads the list.
 */
package com.velvolix.mobileoa.oa.activity.worklog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.WorkLogAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.MyWorkLogEntity;
import com.velvolix.mobileoa.oa.entity.rules.AttendanceRulesEntity;
import com.velvolix.mobileoa.oa.entity.rules.AttendanceRulesEntity.ClockingConfig;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的考勤设置
 */
public class MyWorkLogActivity extends BaseFragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TitleFragment titleFragment;
	private ListView listview;// 考勤规则列表

	/**
	 * Rows in adapter order. onItemClick indexes it by position, so it must be the same list that
	 * was given to the adapter. It is null until the first setData.
	 */
	private List<MyWorkLogEntity> lists;

	@Override
	protected String getTag() {
		return "MyWorkLogActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_my_work_log;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		initView();
		showLoading(getApplicationContext());
		httpRequest();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		// This activity handles both title buttons and tells them apart by view id in onClick.
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back,
				R.drawable.word_add, "考勤规则", this, this);
		setTitle(R.id.my_work_log_title, titleFragment);
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(this);
	}

	/**
	 * Builds a new list on each call instead of appending, so a reload replaces every row. Start
	 * and end times get the 上班：/下班： label prefixes.
	 */
	public void setData(AttendanceRulesEntity entity) {
		lists = new ArrayList<MyWorkLogEntity>();
		// When the result or its configs are null, lists stays empty and so does the list view.
		if (entity != null && entity.getClockingConfigs() != null) {
			for (ClockingConfig config : entity.getClockingConfigs()) {
				MyWorkLogEntity workLog = new MyWorkLogEntity();
				workLog.setDepartmentName(config.getDepartments());
				workLog.setStartWork("上班：" + config.getGoDate());
				workLog.setEndWork("下班：" + config.getOffDate());
				workLog.setWorkType(config.getWorkDate());
				workLog.setId(config.getClockingId());
				lists.add(workLog);
			}
		}
		listview.setAdapter(new WorkLogAdapter(this, lists,
				R.layout.item_my_work_log));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			// 添加规则
			intent.setClass(getApplicationContext(), MyWorkLogBuildActivity.class);
			startActivityForResult(intent, 1011);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 修改考勤规则
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MyWorkLogBuildActivity.class);
		// title and clockingId come from the tapped row. type 1 is sent only on this path, not
		// when adding a rule.
		intent.putExtra("title", lists.get(position)
				.getDepartmentName());
		intent.putExtra("clockingId", lists.get(position)
				.getId());
		intent.putExtra("type", 1);
		startActivityForResult(intent, 1011);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on RESULT_OK for any request code, and both launches use 1011. This path does
		// not call showLoading before fetching.
		if (resultCode == Activity.RESULT_OK) {
			httpRequest();
		}
	}

	private void httpRequest() {
		String tag = "clockingToApp/findClockingConfigs";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId() + "");
		FastJsonRequest<AttendanceRulesEntity> requst = new FastJsonRequest<AttendanceRulesEntity>(
				tag, AttendanceRulesEntity.class, params,
				new Response.Listener<AttendanceRulesEntity>() {
					@Override
					public void onResponse(AttendanceRulesEntity entity) {
						ToastUtils.showIfEnabled(getApplicationContext(),
								entity.getStatus().getMessage());
						// Only code 1 replaces the list. Other codes leave the current rows and
						// just close the loading indicator.
						if (1 == entity.getStatus().getCode()) {
							MyWorkLogActivity.this.setData(entity.getResult());
						}
						closeLoading();
					}
				}, errorListener);
		UILApplication.getInstance().getRequestQueue().add(requst);
	}
}
