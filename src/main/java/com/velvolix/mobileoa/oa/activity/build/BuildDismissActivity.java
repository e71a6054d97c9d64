/*
 * Runs a leave-request form where the user picks a leave type on another screen, picks start and
 * end dates from a calendar dialog and start and end times from a time popup, types a reason, and
 * submits. The chosen type comes back as a SelectTypeEntity handled by onEventMainThread. onClick
 * sets isStartDate or isStartTime and clickNo before opening a picker. The pick then flows through
 * choseDate or choseTime into checkDateTime, which uses those fields to clear the field just
 * edited when the end falls before the start. Submission is gated by checkNull, sends the form
 * values to "LeaveToApp/addLeave" through the shared Volley queue, and finishes the screen once a
 * response arrives.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.activity.client.SelectTypeActivity;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.TimePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.CalendarPickerView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BuildDismissActivity extends BaseFragmentActivity implements View.OnClickListener, CalendarPickerView.CellClickInterceptor {
    private TitleFragment titleFragment;
    private TextView dismissTypes;
    private TextView dismissStartDate;
    private TextView dismissEndDate;
    private TextView dismissDays;
    private TextView dismissStartTime;
    private TextView dismissEndTime;
    private EditText dismissContent;
    private TextView cancel;
    private TextView sure;
    private TimePickerPopupWindow mTimePickerPopupWindow;
    /**
     * Tells choseDate whether a picked date fills the start or end field; onClick sets it before
     * the calendar opens.
     */
    private boolean isStartDate = false;
    /**
     * Tells choseTime whether the popup's time fills the start or end field; onClick sets it
     * before the popup opens.
     */
    private boolean isStartTime = false;
    /**
     * Set only by onEventMainThread, together with dismissTypes' text, so a non-empty type text
     * means this is non-null when httpSubmit reads its id.
     */
    private SelectTypeEntity selEntity;


    //1开始日期，2结束日期，3开始时间，4结束时间
    private int clickNo = 0;
    /**
     * Bounds of the selectable calendar range; both start as now and are shifted once in init.
     */
    private final Calendar nextYear = Calendar.getInstance();
    private final Calendar lastYear = Calendar.getInstance();
    private AlertDialog theDialog;// 日期选择器

    @Override
    protected String getTag() {
        return "BuildDismissActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_build_dismiss;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        // The calendar offered covers from two years before today to one year after; this must run
        // before any dialog is built from these fields.
        nextYear.add(Calendar.YEAR, 1);
        lastYear.add(Calendar.YEAR, -2);
        initView();
    }

    public void initView() {
        // Passing this as the click listener is what routes the back button (title_left) into
        // onClick.
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建请假", this, null);
        setTitle(R.id.dismiss_build_title, titleFragment);

        dismissTypes = (TextView) findViewById(R.id.dismiss_types);
        dismissStartDate = (TextView) findViewById(R.id.dismiss_start_date);
        dismissEndDate = (TextView) findViewById(R.id.dismiss_end_date);
        dismissDays = (TextView) findViewById(R.id.dismiss_days);
        dismissStartTime = (TextView) findViewById(R.id.dismiss_start_time);
        dismissEndTime = (TextView) findViewById(R.id.dismiss_end_time);
        dismissContent = (EditText) findViewById(R.id.dismiss_content);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);

        dismissTypes.setOnClickListener(this);
        dismissStartDate.setOnClickListener(this);
        dismissEndDate.setOnClickListener(this);
        dismissStartTime.setOnClickListener(this);
        dismissEndTime.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    /**
     * Opens the type list; no result is read back here, and dismissTypes is only filled when
     * onEventMainThread receives the selected entity.
     */
    public void showListPopWindow() {
        hideInputMethodManager();
        Intent intent = new Intent(BuildDismissActivity.this, SelectTypeActivity.class);
        intent.putExtra("typeId", "3");
        intent.putExtra("title", "请假类型");
        startActivity(intent);
    }

    public void showDatePickerPopWindow() {
        hideInputMethodManager();
        showCalendarInDialog();
    }

    /**
     * Shared by both time fields; isStartTime decides afterwards which field receives the time.
     */
    public void showTimePickerPopWindow() {
        hideInputMethodManager();
        // Created lazily once and reused, so later openings show the same popup instance; its
        // pop_time_cancel and pop_time_sure clicks arrive in this activity's onClick.
        if (mTimePickerPopupWindow == null) {
            mTimePickerPopupWindow = new TimePickerPopupWindow(this, this, this);
        }
        // Anchored to dismissStartTime even when the end time is being edited; only the window of
        // the anchor matters for a bottom-gravity popup.
        mTimePickerPopupWindow.showAtLocation(dismissStartTime, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 隐藏输入法
     */
    public void hideInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏输入法
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A fresh picker and dialog are built on each opening, so the calendar always preselects today
     * rather than the last pick.
     */
    private void showCalendarInDialog() {
        final CalendarPickerView dialogView = (CalendarPickerView) getLayoutInflater().inflate(R.layout.dialog_customized, null, false);
        dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
        // Makes a tap on a day call onCellClicked instead of needing a confirm button.
        dialogView.setCellClickInterceptor(this);
        theDialog = new AlertDialog.Builder(this)
                .setTitle("日期选择")
                .setView(dialogView)
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();

        // Dimensions are fixed only once the dialog is showing, after its window exists.
        theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialogView.fixDialogDimens();
            }
        });
        theDialog.show();
    }

    /**
     * Writes the date first, then detaches the picker and dismisses; theDialog is nulled so the
     * next opening builds a new one.
     */
    @Override
    public boolean onCellClicked(Date date) {
        choseDate(date);
        theDialog.setView(null);
        theDialog.dismiss();
        theDialog = null;
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public void choseDate(Date date) {
        if (isStartDate) {
            dismissStartDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        } else {
            dismissEndDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        }
        checkDateTime();

    }

    @SuppressLint("SimpleDateFormat")
    public void choseTime() {
        if (isStartTime) {
            dismissStartTime.setText(mTimePickerPopupWindow.getTime());
        } else {
            dismissEndTime.setText(mTimePickerPopupWindow.getTime());
        }
        checkDateTime();
    }

    @SuppressLint("SimpleDateFormat")
    private void checkDateTime() {
        if (!dismissStartDate.getText().toString().equals("") && !dismissEndDate.getText().toString().equals("")) {
            try {
                long between = 0;
                java.util.Date begin = null;
                java.util.Date end = null;
                if (!dismissStartTime.getText().toString().equals("") && !dismissEndTime.getText().toString().equals("")) {
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    begin = dfs.parse(dismissStartDate.getText().toString() + " " + dismissStartTime.getText().toString());
                    end = dfs.parse(dismissEndDate.getText().toString() + " " + dismissEndTime.getText().toString());
                } else {
                    SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd");
                    begin = dfs.parse(dismissStartDate.getText().toString());
                    end = dfs.parse(dismissEndDate.getText().toString());
                }

                // Only the sign of the difference is used here.
                between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
                if (between < 0) {
                    Toast.makeText(this, "结束时间必须晚于开始时间", Toast.LENGTH_LONG).show();
                    // clickNo records the field last opened; at 0, when nothing has been clicked
                    // yet, no field is cleared.
                    switch (clickNo) {
                        case 1:
                            dismissStartDate.setText("");
                            break;
                        case 2:
                            dismissEndDate.setText("");
                            break;
                        case 3:
                            dismissStartTime.setText("");
                            break;
                        case 4:
                            dismissEndTime.setText("");
                            break;
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the form's own views, the title's back button, and the time popup's two buttons
        // in one switch.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                httpSubmit();
                break;
            case R.id.dismiss_types:
                showListPopWindow();
                break;
            case R.id.dismiss_start_date:
                isStartDate = true;
                clickNo = 1;
                showDatePickerPopWindow();
                break;
            case R.id.dismiss_start_time:
                isStartTime = true;
                clickNo = 3;
                showTimePickerPopWindow();
                break;
            case R.id.dismiss_end_date:
                isStartDate = false;
                clickNo = 2;
                showDatePickerPopWindow();
                break;
            case R.id.dismiss_end_time:
                isStartTime = false;
                clickNo = 4;
                showTimePickerPopWindow();
                break;
            case R.id.title_left:
                finish();
                break;
            // These popup buttons exist only after showTimePickerPopWindow created the popup, so
            // the field is non-null here.
            case R.id.pop_time_cancel:
                if (mTimePickerPopupWindow.isShowing()) {
                    mTimePickerPopupWindow.dismiss();
                }
                break;
            // The popup is closed before the time is copied into the form and checked.
            case R.id.pop_time_sure:
                if (mTimePickerPopupWindow.isShowing()) {
                    mTimePickerPopupWindow.dismiss();
                }
                choseTime();
                break;
        }
    }

    /**
     * Receives the SelectTypeEntity on the main thread via greenrobot EventBus's method-name
     * convention; a null entity is ignored and leaves the previous choice.
     */
    public void onEventMainThread(SelectTypeEntity entity) {
        if (entity != null) {
            selEntity = entity;
            dismissTypes.setText(entity.getName());
        }

    }

    /**
     * 提交
     */
    private void httpSubmit() {

        // Nothing is sent unless checkNull passes; start and end times are not required and may be
        // sent as empty strings.
        if (checkNull()) {
            showLoading(getApplicationContext(), false);
            String url = "LeaveToApp/addLeave";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            // Safe to dereference because checkNull rejected an empty type text, and that text is
            // only set alongside selEntity.
            headers.put("type", selEntity.getId() + "");
            headers.put("startDate", dismissStartDate.getText().toString());
            headers.put("endDate", dismissEndDate.getText().toString());
            headers.put("startTime", dismissStartTime.getText().toString());
            headers.put("endTime", dismissEndTime.getText().toString());
            headers.put("content", dismissContent.getText().toString());
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>
                    (url,
                            CommonHttpEntity.class, headers,
                            new Response.Listener<CommonHttpEntity>() {
                                @Override
                                public void onResponse(CommonHttpEntity entity) {
                                    // On response it shows the server's status message, posts
                                    // WorkListEvent(1) for subscribers, closes the loading
                                    // indicator and closes this form.
                                    ToastUtils.showToast(getApplicationContext(), entity.getStatus()
                                            .getMessage());
                                    EventBus.getDefault().post(new WorkListEvent(1));
                                    closeLoading();
                                    finish();
                                }
                            }, errorListener);

            // Timeout of 500000 ms (500 seconds) with one retry.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, 1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            UILApplication.getInstance().getRequestQueue().add(request);

        }
    }

    /**
     * Checks fields in order and stops at the first empty one, showing only that field's toast.
     * Trimming makes a whitespace-only reason count as empty. Times are not checked.
     */
    public boolean checkNull() {
        if (dismissTypes.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "请假类型不能为空");
            return false;
        }
        if (dismissStartDate.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "开始日期不能为空");
            return false;
        }
        if (dismissEndDate.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "结束日期不能为空");
            return false;
        }
        if (dismissContent.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "请假说明不能为空");
            return false;
        }
        return true;
    }
}
