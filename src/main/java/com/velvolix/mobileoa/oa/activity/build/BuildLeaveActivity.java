/*
 * Runs a business-trip request form where the user types a destination and description and picks
 * start and end dates from a calendar dialog. onClick sets isStartDate before the calendar opens.
 * A tapped day reaches onCellClicked and then choseDate, which writes the date and either shows
 * the inclusive day count or clears the field just picked when the range is reversed. Submission
 * is gated by checkNull. It sends destination, dates, day count and description with the user id
 * to "evectionToApp/addEvection" through the shared Volley queue, then finishes once a response
 * arrives.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.CalendarPickerView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BuildLeaveActivity extends BaseFragmentActivity implements View.OnClickListener, CalendarPickerView.CellClickInterceptor {
    /**
     * Bounds of the selectable calendar range, shifted once in init.
     */
    private final Calendar nextYear = Calendar.getInstance();
    private final Calendar lastYear = Calendar.getInstance();
    private TitleFragment titleFragment;
    private EditText leavePlace;
    private TextView leaveStartDate;
    private TextView leaveEndDate;
    private TextView leaveDays;
    private EditText leaveContent;
    private TextView sure;
    private TextView cancel;
    private AlertDialog theDialog;// 日期选择器

    /**
     * Decides whether choseDate fills the start or end field; onClick sets it before each opening.
     */
    private boolean isStartDate = true;

    @Override
    protected String getTag() {
        return "BuildLeaveActivity";
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_build_leave;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        // Gives a calendar from two years back to one year ahead; it must run before a dialog is
        // built.
        nextYear.add(Calendar.YEAR, 1);
        lastYear.add(Calendar.YEAR, -2);
        initView();
    }

    public void initView() {
        // Passing this as listener routes the back button (title_left) into onClick.
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "新建出差", this, null);
        setTitle(R.id.leave_build_title, titleFragment);

        leavePlace = (EditText) findViewById(R.id.leave_place_two);
        leaveStartDate = (TextView) findViewById(R.id.leave_start_date);
        leaveEndDate = (TextView) findViewById(R.id.leave_end_date);
        leaveDays = (TextView) findViewById(R.id.leave_days);
        leaveContent = (EditText) findViewById(R.id.leave_content);

        sure = (TextView) findViewById(R.id.sure);
        cancel = (TextView) findViewById(R.id.cancel);


        leaveStartDate.setOnClickListener(this);
        leaveEndDate.setOnClickListener(this);
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    public void showDatePickerPopWindow() {
        hideInputMethodManager();
        showCalendarInDialog();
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
     * Built anew on every opening, so today is always the preselected day.
     */
    private void showCalendarInDialog() {
        final CalendarPickerView dialogView = (CalendarPickerView) getLayoutInflater().inflate(R.layout.dialog_customized, null, false);
        dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
        // A tap on a day then calls onCellClicked, which closes the dialog itself.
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

        theDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialogView.fixDialogDimens();
            }
        });
        theDialog.show();
    }

    @Override
    public boolean onCellClicked(Date date) {
        // Records the date before detaching and dismissing; nulling theDialog forces a fresh
        // dialog next time.
        choseDate(date);
        theDialog.setView(null);
        theDialog.dismiss();
        theDialog = null;
        return false;
    }

    @SuppressLint("SimpleDateFormat")
    public void choseDate(Date date) {
        if (isStartDate) {
            leaveStartDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        } else {
            leaveEndDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
        }
        // The range is evaluated only once both dates hold text.
        if (leaveStartDate.getText() != null && leaveEndDate.getText() != null &&
                !leaveStartDate.getText().equals("") && !leaveEndDate.getText().equals("")) {
            try {
                java.text.SimpleDateFormat dfs = new java.text.SimpleDateFormat("yyyy-MM-dd");
                java.util.Date begin = dfs.parse(leaveStartDate.getText().toString());
                java.util.Date end = dfs.parse(leaveEndDate.getText().toString());
                // The day count is inclusive. With the same start and end date, between is 0 and 1
                // is shown. With the end three days later, between is 259200 seconds, 3 days, and
                // 4 is shown.
                long between = (end.getTime() - begin.getTime()) / 1000;// 除以1000是为了转换成秒
                if (between >= 0) {
                    long day = between / (24 * 3600);
                    leaveDays.setText((day + 1) + "");
                } else {
                    // A reversed range clears the day count and whichever date was just picked, so
                    // the form never shows a count for an invalid range.
                    Toast.makeText(this, "结束时间必须晚于开始时间", Toast.LENGTH_LONG).show();
                    leaveDays.setText("");
                    if (isStartDate) {
                        leaveStartDate.setText("");
                    } else {
                        leaveEndDate.setText("");
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Covers the form buttons, the two date fields and the title's back button.
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                httpRequest();
                break;
            case R.id.leave_start_date:
                isStartDate = true;
                showDatePickerPopWindow();
                break;
            case R.id.leave_end_date:
                isStartDate = false;
                showDatePickerPopWindow();
                break;
            case R.id.title_left:
                finish();
                break;
        }
    }

    /**
     * 提交
     */
    private void httpRequest() {

        // Sends nothing unless every field passes checkNull.
        if (checkNull()) {
            showLoading(getApplicationContext(), false);
            String url = "evectionToApp/addEvection";
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            headers.put("address", leavePlace.getText().toString());
            headers.put("startTime", leaveStartDate.getText().toString());
            headers.put("endTime", leaveEndDate.getText().toString());
            // Sends the day count as displayed, which choseDate computed from the two dates.
            headers.put("evectionNum", leaveDays.getText().toString());
            headers.put("content", leaveContent.getText().toString());
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>
                    (url,
                            CommonHttpEntity.class, headers,
                            new Response.Listener<CommonHttpEntity>() {
                                @Override
                                public void onResponse(CommonHttpEntity entity) {
                                    // Shows the server's status message, closes the loading
                                    // indicator, posts WorkListEvent(1) for subscribers and closes
                                    // the form.
                                    ToastUtils.showToast(getApplicationContext(), entity.getStatus()
                                            .getMessage());
                                    closeLoading();
                                    EventBus.getDefault().post(new WorkListEvent(1));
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
     * Stops at the first empty field and shows only its toast. Trimming makes whitespace-only
     * input count as empty. An empty day count means no valid range has been computed yet, so this
     * also blocks a reversed range.
     */
    private boolean checkNull() {
        if (leavePlace.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "出差地点不能为空");
            return false;
        }
        if (leaveStartDate.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "开始时间不能为空");
            return false;
        }
        if (leaveEndDate.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "结束时间不能为空");
            return false;
        }
        if (leaveDays.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "出差天数不能为空");
            return false;
        }
        if (leaveContent.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "出差说明不能为空");
            return false;
        }
        return true;
    }
}
