/*
 * Hosts four work list pages (all, approval, task, report) in a ViewPager driven by a radio-group
 * tab bar through the base class's initTab. The title bar has two buttons. RightLeftClick opens
 * the filter menu, whose items follow the current page through pageChange; choosing an item posts
 * WorkListRefrash with the page index mType and the item position on EventBus. RightClick builds a
 * new "create" menu on each click, with entries that depend on the stored "Type" preference, and
 * PopRight opens the matching build activity or switches MainActivity's pager. Both buttons only
 * show a toast while "Type" is 0.
 */
package com.velvolix.mobileoa.oa.fragment.work;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.MainActivity;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.build.BuildApprovalActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildNoticeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReportActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildTaskActivity;
import com.velvolix.mobileoa.oa.activity.checkwork.MultyLocationActivity;
import com.velvolix.mobileoa.oa.event.ViewPagerSel;
import com.velvolix.mobileoa.oa.event.WorkListRefrash;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.fragment.base.ItemTabFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作界面
 *
 */
public class WorkFragment extends ItemTabFragment {

    /**
     * Page indices: each is passed to WorkListFragment and also indexes items and matches mType.
     */
    public static final int WORK_ALL = 0;
    public static final int WORK_APPROVAL = 1;
    public static final int WORK_TASK = 2;
    public static final int WORK_REPORT = 3;


    private TitleFragment titleFragment;
    private ViewPager mWorkPagerVp;
    private RadioGroup mWorkTopRg;
    private View mWorkTopLine;
    private PopMenu popMenuScreen;
    private int screenWidth;
    private int addWidth;
    private String itemScreening[] = { "全部", "请假", "报销", "出差", "加班", "任务", "汇报" };
    private String itemApproval[] = { "全部", "新建", "审批中", "已审批", "已驳回" };
    private String itemTask[] = { "全部", "新建", "已完成", "未完成", "已撤销" };
    private String[] itemReport = { "全部", "已阅", "未阅" };
    /**
     * Rows are indexed by page number, so their order must follow the order of the fragments
     * returned by getFragments.
     */
    private String[][] items = { itemScreening, itemApproval, itemTask,
            itemReport };
    /**
     * Current page number, set in pageChange and sent with each filter choice.
     */
    private int mType = 0;
    // Type 为 1 时使用，含新建公告
    private String itemAdd[] = { "考勤签到", "新建审批", "新建汇报", "新建任务", "新建公告" };
    // 其他 Type 时使用
    private String itemAddMe[] = { "考勤签到", "新建审批", "新建汇报", "新建任务",  };
    /**
     * Five icons in the same order as itemAdd; all five are added even when only the four
     * itemAddMe entries are shown.
     */
    private int itemAddIcons[] = { R.drawable.ic_registration,
            R.drawable.ic_approval, R.drawable.ic_report, R.drawable.ic_task,
            R.drawable.ic_announcement };

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_work;
    }

    @Override
    protected void init() {
        popMenuScreen = new PopMenu(getActivity(), 120);
        // Starts with page 0's filter items, before any page change.
        popMenuScreen.addItems(itemScreening);
        // The first listener is RightLeftClick (filter, drawn over mTitleRightLeft) and the second
        // is RightClick (create, over mTitleRight).
        titleFragment = TitleFragment.newInstance(0, R.drawable.word_add,
                R.drawable.ic_screen, "工作", new RightLeftClick(),
                new RightClick());
        setTitle(R.id.work_title, titleFragment);
        initView();
        initAction();
    }

    @SuppressLint("NewApi")
    private void initView() {
        mWorkTopLine = findViewById(R.id.work_top_line);
        mWorkTopRg = (RadioGroup) findViewById(R.id.work_top_rg);
        mWorkPagerVp = (ViewPager) findViewById(R.id.work_pager_vp);
        // The list order fixes the page numbers that pageChange later receives.
        initTab(mWorkPagerVp, mWorkTopRg, getFragments());
        mWorkTopLine.setBackground(getResources().getDrawable(R.drawable.top_line));
    }

    private void initAction() {
        popMenuScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                popMenuScreen.dismiss();
                // The position indexes items[mType]; for example, on the task page position 2
                // means "已完成".
                EventBus.getDefault().post(new WorkListRefrash(mType, position));
            }
        });
    }

    @Override
    protected void setSkin() {
    }

    /**
     * Add order defines page numbers 0 to 3 and must stay in line with the WORK_* constants and
     * items.
     */
    private List<TabItemFragment> getFragments() {
        List<TabItemFragment> fragments = new ArrayList<TabItemFragment>();

        WorkListFragment workAll = WorkListFragment.newInstence(WORK_ALL);
        workAll.setTabText("全部");
        workAll.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        workAll.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        fragments.add(workAll);

        WorkListFragment workApproval = WorkListFragment
                .newInstence(WORK_APPROVAL);
        workApproval.setTabText("审批");
        workApproval.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        workApproval.setTabTextColor(getResources()
                .getColorStateList(R.color.work_top_text));
        fragments.add(workApproval);

        WorkListFragment workTask = WorkListFragment.newInstence(WORK_TASK);
        workTask.setTabText("任务");
        workTask.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        workTask.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        fragments.add(workTask);

        WorkListFragment workReport = WorkListFragment.newInstence(WORK_REPORT);
        workReport.setTabText("汇报");
        workReport.setTabBgs(getResources().getDrawable(R.drawable.top_tab_item_bg));
        workReport.setTabTextColor(getResources().getColorStateList(R.color.work_top_text));
        fragments.add(workReport);

        return fragments;
    }

    @Override
    protected void pageChange(int pageNum) {
        // The base class handles the page first; then the filter menu is loaded with that page's
        // items, so page 3 gets "全部/已阅/未阅".
        super.pageChange(pageNum);
        mType = pageNum;
        popMenuScreen.addItems(items[pageNum]);

    }

    public class RightLeftClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A stored Type of 0 means no default company has been chosen, so the menu is not
            // shown.
            if ((int) PreferencesUtils.getValue(getActivity(), "Type", 0) == 0) {
                ToastUtils.showToast(getActivity(), "您还未设置默认公司");
            } else {
                // The offset passed to the menu is 111dp in pixels minus half the button width.
                screenWidth = DensityUtils.dip2px(getActivity(), 111.0F)
                        - titleFragment.mTitleRightLeft.getWidth() / 2;
                popMenuScreen.showAsDropDown(titleFragment.mTitleRightLeft,
                        screenWidth);
                popMenuScreen.setBg(R.drawable.pop_screen_bg);
            }

        }
    }

    public class RightClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if ((int) PreferencesUtils.getValue(getActivity(), "Type", 0) == 0) {
                ToastUtils.showToast(getActivity(), "您还未设置默认公司");
            } else {
                // A new menu is built on each click so that its entries follow the current Type
                // value.
                PopMenu popMenuAdd = new PopMenu(getActivity(), 140);

                // Only Type 1 adds the "新建公告" entry, which is position 4.
                if ((int) PreferencesUtils.getValue(getActivity(), "Type", 0) == 1) {
                    popMenuAdd.addItems(itemAdd);
                } else {
                    popMenuAdd.addItems(itemAddMe);
                }

                popMenuAdd.addItemsIcon(itemAddIcons);

                // Same offset rule as the filter menu, but based on 131dp and the right button's
                // width.
                addWidth = DensityUtils.dip2px(getActivity(), 131.0F)
                        - titleFragment.mTitleRight.getWidth() / 2;
                popMenuAdd.showAsDropDown(titleFragment.mTitleRight, addWidth);
                popMenuAdd.setBg(R.drawable.pop_screen_bg);

                popMenuAdd.setOnItemClickListener(new PopRight(popMenuAdd));
            }
        }
    }

    /**
     * Keeps the menu it was attached to so it can close that menu on any choice.
     */
    private class PopRight implements AdapterView.OnItemClickListener {

        private PopMenu menu;

        public PopRight(PopMenu menu) {
            this.menu = menu;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            menu.dismiss();
            Intent intent = null;
            // Position 0 (sign-in) starts no activity: it moves MainActivity's pager to page 1 and
            // posts ViewPagerSel(0). Positions 1 to 4 open the build screens, and any other
            // position opens MultyLocationActivity.
            switch (position) {
                case 0:
                    ((MainActivity) getActivity()).viewPager.setCurrentItem(1);
                    EventBus.getDefault().post(new ViewPagerSel(0));
                    break;
                case 1:
                    intent = new Intent(getActivity(), BuildApprovalActivity.class);
                    break;
                case 2:
                    intent = new Intent(getActivity(), BuildReportActivity.class);
                    break;
                case 3:
                    intent = new Intent(getActivity(), BuildTaskActivity.class);
                    break;
                case 4:
                    intent = new Intent(getActivity(), BuildNoticeActivity.class);
                    break;
                default:
                    intent = new Intent(getActivity(),
                            MultyLocationActivity.class);
                    break;
            }
            // intent stays null only for position 0.
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

}
