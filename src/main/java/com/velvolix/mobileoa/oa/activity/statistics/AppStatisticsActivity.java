/*
 * Builds the statistics screen: a title bar with a back button, then two tab pages. Each tab is an
 * AppStatisticsFragment that initTab links to a radio group and a view pager. The order of the
 * list from getFragments sets the order of the tabs.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.fragment.AppStatisticsFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：AppStatisticsActivity
 */
public class AppStatisticsActivity extends BaseTabActivity {

    private TitleFragment titleFragment;
    private RadioGroup appStatisticsRg;
    private ViewPager appStatisticsVp;

    @Override
    protected String getTag() {
        return AppStatisticsActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_app_statistics;
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Activity的初始化
     */
    @Override
    protected void init() {
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "统计", leftClick, null);
        // The title fragment is added with a direct transaction into the title container, and the
        // transaction is committed at once.
        getSupportFragmentManager().beginTransaction().add(R.id.app_statistics_title, titleFragment).commit();
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        appStatisticsRg = (RadioGroup) findViewById(R.id.app_statistics_rg);
        appStatisticsVp = (ViewPager) findViewById(R.id.app_statistics_vp);
        // The fragments must be built before initTab runs, so the pager and the radio buttons get
        // the same list.
        initTab(appStatisticsVp, appStatisticsRg, getFragments());
    }

    /**
     * 获取下方的Fragment
     *
     * @return
     */
    private List<TabItemFragment> getFragments() {
        List<TabItemFragment> fragments = new ArrayList<>();
        // The argument picks the page kind: 0 goes with the personal tab text and 1 with the
        // department text. The variable names do not show this difference.
        AppStatisticsFragment fragmentAll = AppStatisticsFragment.newInstanse(0);
        fragmentAll.setTabText("个人统计");
        // Both tabs use the same background drawable and text colour resources, so only the label
        // tells them apart.
        fragmentAll.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        fragmentAll.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        AppStatisticsFragment fragmentMy = AppStatisticsFragment.newInstanse(1);
        fragmentMy.setTabText("部门统计");
        fragmentMy.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        fragmentMy.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        // The personal tab is added first, so it becomes the first page.
        fragments.add(fragmentAll);
        fragments.add(fragmentMy);
        return fragments;
    }
}
