/*
 * Builds a two-tab personal task statistics screen. A RadioGroup of tabs and a ViewPager are
 * handed, with the fragment list, to the inherited initTab. getFragments creates one
 * TaskStatisticsFragment per tab, passing 0 and 1 to newInstanse. Each fragment gets its own tab
 * text and the same background and text-color resources.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.statistics.TaskStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

public class TaskStatisticsActivity extends BaseTabActivity {

	private TitleFragment titleFragment;
	private RadioGroup taskStatisticsRg;
	private ViewPager taskStatisticsVp;

	@Override
	protected String getTag() {
		return "TaskStatisticsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_task_statistics;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {

		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "个人任务统计", leftClick, null);
		setTitle(R.id.task_sratistics_title, titleFragment);
		initView();
		

	}
	
	private void initView(){
		
		taskStatisticsRg = (RadioGroup) findViewById(R.id.task_statistics_rg);
		taskStatisticsVp = (ViewPager) findViewById(R.id.task_statistics_vp);
		// Both views must be looked up before initTab receives them together with the list from
		// getFragments.
		initTab(taskStatisticsVp, taskStatisticsRg, getFragments());
	}


	private List<TabItemFragment> getFragments() {
		List<TabItemFragment> fragments = new ArrayList<TabItemFragment>();
		// Argument 0 pairs with the "发布给我的" tab and argument 1 with "我发布的". The list order is the
		// order in which initTab receives the tabs.
		TaskStatisticsFragment fragmentToMe = TaskStatisticsFragment.newInstanse(0);
		fragmentToMe.setTabText("发布给我的");
		// Both tabs share this drawable and color state list, so only the tab text differs.
		fragmentToMe.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragmentToMe.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(fragmentToMe);

		TaskStatisticsFragment fragmentFromMe = TaskStatisticsFragment.newInstanse(1);
		fragmentFromMe.setTabText("我发布的");
		fragmentFromMe.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragmentFromMe.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		fragments.add(fragmentFromMe);

		return fragments;
	}
}
