/*
 * Shows five statistics entries (attendance, reimbursement, overtime, task, leave) for either the
 * user alone or the department. The choice comes from the "type" argument that newInstanse stores
 * and init reads back. Each entry's click listener checks type at click time. Personal mode opens
 * a per-entry activity titled with the mode name. Any other type opens DepartmentCWActivity with a
 * numeric statistics_code.
 */
package com.velvolix.mobileoa.oa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.statistics.CWStatisticsActivity;
import com.velvolix.mobileoa.oa.activity.statistics.DepartmentCWActivity;
import com.velvolix.mobileoa.oa.activity.statistics.OverTimeActivity;
import com.velvolix.mobileoa.oa.activity.statistics.TaskStatisticsActivity;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;

/**
 * @Description: 考勤统计--我的+部门
 * 
 */
public class AppStatisticsFragment extends TabItemFragment {
	/**
	 * 个人
	 */
	public static final int MY_TYPE = 0;
	/**
	 * 部门
	 */
	public static final int ALL_TYPE = 1;
	/**
	 * 考勤 报销 加班 任务 请假
	 */
	private TextView itemCheckWork, itemSaea, itemOvertime, itemTask, itemLeave;
	/**
	 * 类型
	 */
	private int type;
	/**
	 * Indexed by type to prefix titles, so personal jumps only work with type 0 or 1.
	 */
	private String[] typeName = { "个人", "部门" };

	/**
	 * The type goes into the fragment arguments rather than a constructor, so init can read it
	 * back from bundle.
	 */
	public static AppStatisticsFragment newInstanse(int type) {
		AppStatisticsFragment fragment = new AppStatisticsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected int setFragmentLayoutId() {
		return R.layout.fragment_app_statistics;
	}

	@Override
	protected void init() {
		// A missing "type" argument falls back to 0, the personal view.
		type = bundle.getInt("type", 0);
		initView();
		initAction();
	}

	@Override
	protected void setSkin() {

	}

	private void initView() {
		itemCheckWork = (TextView) findViewById(R.id.item_check_work);
		itemSaea = (TextView) findViewById(R.id.item_saea);
		itemOvertime = (TextView) findViewById(R.id.item_overtime);
		itemTask = (TextView) findViewById(R.id.item_task);
		itemLeave = (TextView) findViewById(R.id.item_leave);
	}

	/**
	 * Builds the personal-mode intent from the clicked id. For example, with type 0, item_saea
	 * opens CWStatisticsActivity titled "个人报销统计" with statistics 1. Overtime also sends statistics
	 * 1 but goes to OverTimeActivity. The task entry passes no extras.
	 */
	private void initMyJump(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.item_check_work:
			intent.setClass(getActivity(), CWStatisticsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title", typeName[type] + "考勤统计");
			intent.putExtra("statistics", 0);
			break;
		case R.id.item_saea:
			intent.setClass(getActivity(), CWStatisticsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title", typeName[type] + "报销统计");
			intent.putExtra("statistics", 1);
			break;
		case R.id.item_overtime:
			intent.setClass(getActivity(), OverTimeActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title", typeName[type] + "加班统计");
			intent.putExtra("statistics", 1);
			break;
		case R.id.item_task:
			intent.setClass(getActivity(), TaskStatisticsActivity.class);
			break;
		case R.id.item_leave:
			intent.setClass(getActivity(), CWStatisticsActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title", typeName[type] + "请假统计");
			intent.putExtra("statistics", 2);
			break;
		}
		startActivity(intent);
	}

	/**
	 * Department mode sends every entry to one activity, and only the title and statistics_code (0
	 * to 4, in item order) tell them apart.
	 */
	private void initAllJump(View view) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DepartmentCWActivity.class);
		switch (view.getId()) {
		case R.id.item_check_work:
			intent.putExtra("title", "考勤");
			intent.putExtra("statistics_code", 0);
			break;
		case R.id.item_saea:
			intent.putExtra("title", "报销");
			intent.putExtra("statistics_code", 1);
			break;
		case R.id.item_overtime:
			intent.putExtra("title", "加班");
			intent.putExtra("statistics_code", 2);
			break;
		case R.id.item_task:
			intent.putExtra("title", "任务");
			intent.putExtra("statistics_code", 3);
			break;
		case R.id.item_leave:
			intent.putExtra("title", "请假");
			intent.putExtra("statistics_code", 4);
			break;
		}
		startActivity(intent);
	}

	private void initAction() {
		// Each view gets its own Click, and all of them route through the same type check.
		itemCheckWork.setOnClickListener(new Click());
		itemSaea.setOnClickListener(new Click());
		itemOvertime.setOnClickListener(new Click());
		itemTask.setOnClickListener(new Click());
		itemLeave.setOnClickListener(new Click());
	}

	private class Click implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Any type other than MY_TYPE takes the department path.
			if (type == MY_TYPE) { // 个人
				initMyJump(view);
			} else {
				initAllJump(view);
			}
		}
	}
}
