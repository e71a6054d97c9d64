/*
 * Shows attendance statistics as three tabs, year, month and week, each a CWStatisticsFragment
 * created with index 0, 1 or 2. The title text comes from the launching intent's "title" extra,
 * and the back button uses the inherited leftClick handler.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.statistics.CWStatisticsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *	考勤统计
 *
 */
public class CWStatisticsActivity extends BaseTabActivity {
	private TitleFragment mTitleFragment;

	private RadioGroup cwStatisticsRg;
	private ViewPager cwStatisticsVp;

	private String title;
	private int type;

	@Override
	protected String getTag() {
		return "CWStatisticsActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_cw_statistics;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		title = getIntent().getStringExtra("title");
		// Falls back to 0 when the intent carries no "type" extra.
		type = getIntent().getIntExtra("type", 0);
		// 0 is passed in place of a right-hand icon resource, and null as its click handler.
		mTitleFragment = TitleFragment.newInstance(R.drawable.ic_back,0, title, leftClick, null);
		setTitle(R.id.cw_statistics_title, mTitleFragment);
		initView();

	}

	private void initView() {
		cwStatisticsRg = (RadioGroup) findViewById(R.id.cw_statistics_rg);
		cwStatisticsVp = (ViewPager) findViewById(R.id.cw_statistics_vp);
		initTab(cwStatisticsVp, cwStatisticsRg,getFragments());
	}

	/**
	 * Tab order sets the page index: index 0 is year, 1 is month and 2 is week.
	 */
	private List<TabItemFragment> getFragments() {
		List<TabItemFragment> list = new ArrayList<>();
		CWStatisticsFragment fragmentY = CWStatisticsFragment.newInstanse(0);
		fragmentY.setTabText("年");
		fragmentY.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragmentY.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(fragmentY);

		CWStatisticsFragment fragmentM = CWStatisticsFragment.newInstanse(1);
		fragmentM.setTabText("月");
		fragmentM.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragmentM.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(fragmentM);

		CWStatisticsFragment fragmentW = CWStatisticsFragment.newInstanse(2);
		fragmentW.setTabText("周");
		fragmentW.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
		fragmentW.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
		list.add(fragmentW);
		return list;
	}

}
