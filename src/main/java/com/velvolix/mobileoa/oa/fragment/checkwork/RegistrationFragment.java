/*
 * Hosts the sign-in screen: a title bar plus three tab pages for attendance sign-in, field sign-in
 * and sign-in statistics. initView hands these pages to initTab together with the RadioGroup and
 * ViewPager. The fragment registers on EventBus in init and unregisters in onDestroy. While
 * registered, a ViewPagerSel event moves the pager to the requested page, and each showDo posts a
 * Date event for other subscribers.
 */
package com.velvolix.mobileoa.oa.fragment.checkwork;

import de.greenrobot.event.EventBus;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.event.ViewPagerSel;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.ItemTabFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RegistrationFragment extends ItemTabFragment {

    private RadioGroup mRegTopRg;
    private ViewPager mRegPagerVp;

    private TitleFragment titleFragment;

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_registration;
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);

        // The title fragment must be set before initView builds the tabs below it.
        titleFragment = TitleFragment.newInstance(0, 0, "签到", new LeftClick(), new RightClick());
        setTitle(R.id.work_title, titleFragment);

        initView();
    }

    private void initView() {
        mRegTopRg = (RadioGroup) findViewById(R.id.reg_top_rg);

        mRegPagerVp = (ViewPager) findViewById(R.id.reg_pager_vp);

        initTab(mRegPagerVp, mRegTopRg, getFragments());
    }

    @Override
    protected void showDo() {
        super.showDo();
        // Runs after the base class's showDo and posts a fresh Date on the bus each time; the
        // handlers are elsewhere.
        EventBus.getDefault().post(new Date());
    }

    /**
     * 左标题点击回调
     */
    public class LeftClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * 右标题点击回调
     */
    public class RightClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }


    @Override
    protected void setSkin() {

    }


    /**
     * 签到的Fragment
     *
     * @return 相关的Fragment
     */
    private List<TabItemFragment> getFragments() {
        // List order fixes the page numbers that ViewPagerSel uses: 0 attendance sign-in, 1 field
        // sign-in, 2 statistics. All three tabs share the same text color and background
        // resources.
        List<TabItemFragment> fragments = new ArrayList<>();
        TabItemFragment tabItemFragment = new RegCheckWorkFragment();
        tabItemFragment.setTabText("考勤签到");
        tabItemFragment.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        tabItemFragment.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        fragments.add(tabItemFragment);
        tabItemFragment = new RegFieldServiceFragment();
        tabItemFragment.setTabText("外勤签到");
        tabItemFragment.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        tabItemFragment.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        fragments.add(tabItemFragment);
        tabItemFragment = new RegStatisticsFragment();
        tabItemFragment.setTabText("签到统计");
        tabItemFragment.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        tabItemFragment.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        fragments.add(tabItemFragment);
        return fragments;
    }

    public void onEventMainThread(ViewPagerSel event) {
        // The page number from the event goes straight to the pager, so senders must use the
        // indices set by getFragments.
        mRegPagerVp.setCurrentItem(event.getPageNo());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no ViewPagerSel events reach a destroyed pager.
        EventBus.getDefault().unregister(this);
    }
}
