/*
 * Main screen that hosts four tab fragments in a ViewPager driven by a bottom RadioGroup, and
 * shows a message bubble when the cached task, report and approval counts add up to something
 * other than zero. initView looks up the views, hands the fragment list to the base class's
 * initTab and then sets the bubble; checkBubble runs again whenever a BubbleRefresh event arrives.
 * Camera results come back through onActivityResult, which saves the picture to external storage
 * and posts a RegPhotoEntity on EventBus carrying the camera code held by UILApplication. A
 * ViewPagerSel event switches to the sign-in tab, and two back presses within two seconds end the
 * process.
 */
package com.velvolix.mobileoa;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseTabActivity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegPhotoEntity;
import com.velvolix.mobileoa.oa.event.BubbleRefresh;
import com.velvolix.mobileoa.oa.event.RegLoctionRefresh;
import com.velvolix.mobileoa.oa.event.ViewPagerSel;
import com.velvolix.mobileoa.oa.fragment.ApplicationFragment;
import com.velvolix.mobileoa.oa.fragment.HomeFragment;
import com.velvolix.mobileoa.oa.fragment.MyFragment;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.fragment.checkwork.RegistrationFragment;
import com.velvolix.mobileoa.oa.utils.BubbleCache;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.PreferencesUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能描述：主界面
 */
public class MainActivity extends BaseTabActivity {

    private RadioGroup mMainBottomRg;
    private ViewPager mMainPagerVp;

    //确认再次按退出时间
    private long firstBack;

    //消息提醒气泡
    private LinearLayout bubble;

    /**
     * Runs each time the activity comes back to the foreground. Each time it passes a fresh Date
     * and a new RegLoctionRefresh to EventBus.getDefault().post.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new Date());
        EventBus.getDefault().post(new RegLoctionRefresh());
    }

    @Override
    protected String getTag() {
        return MainActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        initView();
    }


    private void initView() {
        // The views are looked up first because checkBubble, called at the end of this method,
        // sets visibility on bubble and would hit a null field otherwise.
        mMainBottomRg = (RadioGroup) findViewById(R.id.main_bottom_rg);
        mMainPagerVp = (ViewPager) findViewById(R.id.main_pager_vp);
        bubble = (LinearLayout)findViewById(R.id.bubble);
        //初始化界面
        initTab(mMainPagerVp, mMainBottomRg, getBaseFragments());
        //判断是否显示气泡
        checkBubble();
    }

    /**
     * List order sets tab order: position 0 is 首页, 1 is 签到, 2 is 工作 and 3 is 我的.
     * onEventMainThread(ViewPagerSel) depends on the sign-in fragment staying at index 1. Every
     * tab shares the work_text color state list and gets its own drawable.
     */
    private List<TabItemFragment> getBaseFragments() {
        List<TabItemFragment> fragments = new ArrayList<>();

        HomeFragment workFragment = new HomeFragment();
        workFragment.setTabText("首页");
        workFragment.setTabIconIds(getResources().getDrawable(R.drawable.home_icon));
        workFragment.setTabTextColor(getResources().getColorStateList(R.color.work_text));
        fragments.add(workFragment);

        RegistrationFragment fieldServiceFragment = new RegistrationFragment();
        fieldServiceFragment.setTabText("签到");
        fieldServiceFragment.setTabIconIds(getResources().getDrawable(R.drawable.fieldservice_icon));
        fieldServiceFragment.setTabTextColor(getResources().getColorStateList(R.color.work_text));
        fragments.add(fieldServiceFragment);


        ApplicationFragment applicationFragment = new ApplicationFragment();
        applicationFragment.setTabText("工作");
        applicationFragment.setTabIconIds(getResources().getDrawable(R.drawable.application_icon));
        applicationFragment.setTabTextColor(getResources().getColorStateList(R.color.work_text));
        fragments.add(applicationFragment);


        MyFragment myFragment = new MyFragment();
        myFragment.setTabText("我的");
        myFragment.setTabIconIds(getResources().getDrawable(R.drawable.my_icon));
        myFragment.setTabTextColor(getResources().getColorStateList(R.color.work_text));
        fragments.add(myFragment);

        return fragments;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any activity that finishes with
        // RESULT_OK enters this path.
        if (resultCode == RESULT_OK ) {// 说明已经成功的拍摄无误
            String name;
            Bitmap bm;
            // A name is built and the bitmap taken only while external storage is mounted;
            // otherwise the method logs and returns before writing or posting anything.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                DateFormat df = new DateFormat();
                // The file name comes from the pattern yyyyMMdd_hhmmss for the current time on a
                // China-locale calendar, with .jpg appended.
                name = df.format("yyyyMMdd_hhmmss",
                        Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                // The bitmap is read from the "data" extra that the camera app returns with its
                // result.
                bm = (Bitmap) data.getExtras().get("data");
                // 将相机拍摄的图片转化为Bitmap格式的图片
            } else {
                LogUtils.info("TestFile",
                        "SD card is not avaiable/writeable right now." );
                return ;
            }
            FileOutputStream out = null;
            File file = new File("/sdcard/MobileOA/");
            // mkdirs creates /sdcard/MobileOA and any missing parent folders; its return value is
            // ignored, so a folder that already exists is accepted.
            file.mkdirs();// 创建文件夹 MobileOA
            String mTempFileName = "/sdcard/MobileOA/"+name;
            try {
                out = new FileOutputStream(mTempFileName);
                // Quality 100 is the top of the 0–100 JPEG scale, so the image is compressed as
                // little as the format allows.
                bm.compress(Bitmap.CompressFormat.JPEG, 100,
                        out);//图片采用JPEG编码，品质为100

                // 释放资源
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    // out stays null if the FileOutputStream constructor threw, hence the check
                    // before flushing and closing in finally.
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            RegPhotoEntity shakeEntity = new RegPhotoEntity();
            shakeEntity.setPhotoPath("file:///mnt" + mTempFileName);
            shakeEntity.setBitmap(bm);
            shakeEntity.setCode(((UILApplication) getApplication()).getRequestCameraCode());
            EventBus.getDefault().post(shakeEntity);
        }

    }

    @Override
    public boolean isFinishing() {
        return super.isFinishing();
    }

    /**
     * 功能描述：2秒内连续按退出退出到桌面，单独按，提醒再次点击退出应用
     * 2秒内第一次点击按钮监听
     */
    @Override
    public void onBackPressed() {
        // firstBack starts at 0, so the first press always shows the toast. For example, a press
        // at 10,000 ms stores that time; a second press at 11,500 ms gives 1,500 < 2,000 and
        // exits, while one at 12,500 ms gives 2,500 and only resets the timer.
        if (System.currentTimeMillis() - firstBack < 2000) {
            finish();
            // After finish, System.exit(0) ends the whole process, not just this activity.
            System.exit(0);
        } else {
            firstBack = System.currentTimeMillis();
            ToastUtils.showToast(getApplicationContext(), "再次点击退出应用");
        }
    }

    /**
     * 功能描述：检查是否显示气泡
     */
    private void checkBubble() {
        // All three counts are read for the companyId saved in preferences, with 0 used when none
        // is stored.
        int taskCount = BubbleCache.getTaskBubbleCount(getApplicationContext(), (int) PreferencesUtils.getValue(getApplicationContext(), "companyId", 0));
        int reportCount = BubbleCache.getReportBubbleCount(getApplicationContext(), (int) PreferencesUtils.getValue(getApplicationContext(), "companyId", 0));
        int approvalCount = BubbleCache.getApprovalBubbleCount(getApplicationContext(), (int) PreferencesUtils.getValue(getApplicationContext(), "companyId", 0));
        int total = taskCount + reportCount + approvalCount;
        // For example, 0 tasks + 2 reports + 0 approvals gives 2, which makes the bubble visible;
        // 0 + 0 + 0 hides it.
        if (total ==0) {
            bubble.setVisibility(View.GONE);
        } else {
            bubble.setVisibility(View.VISIBLE);
        }
    }

    /** 考勤签到 from a screen above brings the 签到 tab forward. */
    public void onEventMainThread(ViewPagerSel event) {
        // This is a fixed position, so reordering the list in getBaseFragments would send this
        // event to a different tab.
        viewPager.setCurrentItem(1);
    }

    /**
     * 功能描述：气泡刷新
     * @param refresh
     */
    public void onEventMainThread(BubbleRefresh refresh) {
        // The onEventMainThread name asks EventBus to deliver on the main thread, so the three
        // cached counts are re-read and the visibility is changed on the UI thread.
        checkBubble();
    }
}
