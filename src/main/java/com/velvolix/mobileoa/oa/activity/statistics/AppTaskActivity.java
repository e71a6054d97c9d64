/*
 * Lists tasks, reports or announcements with two filters. The "type" extra of 1 to 3 becomes an
 * index of 0 to 2, which selects the title, the filter arrays, the list fragment's mode and the
 * create screen. Picking from either pop menu stores that index and posts a TypeStatusEvent
 * through EventBus with the type and both current filter indices. The right title button opens the
 * create screen for the current type.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildNoticeActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildReportActivity;
import com.velvolix.mobileoa.oa.activity.build.BuildTaskActivity;
import com.velvolix.mobileoa.oa.event.TypeStatusEvent;
import com.velvolix.mobileoa.oa.fragment.AnnouncementFragment;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.PopMenu;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;

/**
 * 类名：AppTaskActivity
 */
public class AppTaskActivity extends BaseFragmentActivity {

    private TitleFragment titleFragment;
    private AnnouncementFragment announcementFragment;
    /**
     * Holds 0 for tasks, 1 for reports and 2 for announcements after init subtracts one.
     */
    private int type;
    private TextView mFilterPeople, mFilterStatus;
    private PopMenu popMenuPeople, popMenuStatus;

    private String[] mTaskPeoples = new String[]{"发布给我", "我的发布"};
    private String[] mTaskStatuss = new String[]{"全部", "新建", "已完成", "未完成", "已撤销"};

    private String[] mReportPeoples = new String[]{"汇报给我", "我的汇报"};
    private String[] mReportStatuss = new String[]{"全部", "已阅", "未阅"};

    private String[] mAnnouncementPeoples = new String[]{"全部", "行政公告", "公司通告", "招募公告"};
    private String[] mAnnouncementStatuss = new String[]{"全部", "已阅", "未阅"};

    /**
     * Rows are indexed by type, so the order of these rows must match the values of the *_CODE
     * constants below.
     */
    private String[][] peoples = new String[][]{mTaskPeoples, mReportPeoples, mAnnouncementPeoples};
    private String[][] statuss = new String[][]{mTaskStatuss, mReportStatuss, mAnnouncementStatuss};
    private String[] typeName = new String[]{"任务", "汇报", "公告"};

    /**
     * These constants hold the same index values used to pick rows in peoples, statuss and
     * typeName.
     */
    private final int TASK_CODE = 0;
    private final int REPORT_CODE = 1;
    private final int ANNOUNCEMENT_CODE = 2;
    // 传递的数据:left
    private int leftType = 0;
    // status
    private int rightStatus = 0;

    @Override
    protected String getTag() {
        return AppTaskActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_app_task;
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Activity的初始化
     */
    @Override
    protected void init() {
        type = getIntent().getIntExtra("type", 0);
        // Callers must pass 1, 2 or 3. For example, 3 becomes 2, which selects announcements.
        type--;
        // Each pop menu gets half of what DensityUtils.px2dip returns for the screen width. For
        // example, 360 gives 180 per menu.
        int width = (int) DensityUtils.px2dip(getApplicationContext(), ScreenUtils.getScreenWidth(getApplicationContext()));
        popMenuPeople = new PopMenu(getApplicationContext(), width / 2);
        popMenuStatus = new PopMenu(getApplicationContext(), width / 2);
        // For announcements, the add icon appears only when the stored "Type" preference is 1. The
        // RightClick listener is attached in both branches.
        if ((ANNOUNCEMENT_CODE == type) &&
                ((Integer) PreferencesUtils.getValue(getApplicationContext(), "Type", 0) != 1)) {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, typeName[type], leftClick,
                    new RightClick());
        } else {
            titleFragment = TitleFragment.newInstance(R.drawable.ic_back, R.drawable.
                    word_add, typeName[type], leftClick, new RightClick());
        }
        getSupportFragmentManager().beginTransaction().add(R.id.app_task_title, titleFragment).commit();
        // The same fragment class serves all three kinds, switched by the type index.
        announcementFragment = new AnnouncementFragment(type);
        getSupportFragmentManager().beginTransaction().add(R.id.app_task_list, announcementFragment).commit();
        initView();
        initAction();
    }

    /**
     * 初始化
     */
    private void initView() {
        mFilterPeople = (TextView) findViewById(R.id.filter_people);
        mFilterStatus = (TextView) findViewById(R.id.filter_status);
        // The initial label is the first entry of the row, which matches leftType starting at 0.
        mFilterPeople.setText(peoples[type][0]);
        mFilterStatus.setText("按状态");
    }

    /**
     * 设置添加监听事件
     */
    private void initAction() {
        /**
         * 过滤 人
         */
        mFilterPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popMenuPeople.addItems(
                        peoples[type]);
                popMenuPeople.showAsDropDown(
                        mFilterPeople, 0);
                popMenuPeople.setBg(R.drawable.bg_white);
            }
        });

        popMenuPeople.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked position in the row given to addItems, so it indexes the
                // same array.
                mFilterPeople.setText(peoples[type][arg2]);
                popMenuPeople.dismiss();
                leftType = arg2;
                // The event carries both the current people index and the current status index, so
                // a subscriber always gets the full filter state rather than only the changed one.
                TypeStatusEvent event = new TypeStatusEvent();
                event.setTypeCode(type);
                event.setLeft(leftType);
                event.setRight(rightStatus);
                EventBus.getDefault().post(event);
            }
        });
        /**
         * 过滤 状态
         */
        mFilterStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popMenuStatus.addItems(
                        statuss[type]);
                popMenuStatus.showAsDropDown(
                        mFilterStatus, 0);
                popMenuStatus.setBg(R.drawable.bg_white);
            }
        });

        popMenuStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                mFilterStatus.setText(statuss[type][arg2]);
                popMenuStatus.dismiss();
                // The people filter from the last pick stays in leftType, so changing the status
                // keeps it.
                rightStatus = arg2;
                TypeStatusEvent event = new TypeStatusEvent();
                event.setTypeCode(type);
                event.setLeft(leftType);
                event.setRight(rightStatus);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * 右键点击事件
     */
    public class RightClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            // A type outside 0 to 2 leaves the intent without a target class before startActivity
            // runs.
            if (type == TASK_CODE) {
                intent.setClass(getApplicationContext(), BuildTaskActivity.class);
            } else if (REPORT_CODE == type) {
                intent.setClass(getApplicationContext(), BuildReportActivity.class);
            } else if (ANNOUNCEMENT_CODE == type) {
                intent.setClass(getApplicationContext(), BuildNoticeActivity.class);
            }
            startActivity(intent);
        }
    }
}
