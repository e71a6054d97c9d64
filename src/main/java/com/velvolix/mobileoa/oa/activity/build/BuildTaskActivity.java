/*
 * Screen for publishing a task. It collects a title, responsible person, deadline and description
 * and sends them to missionToApp/addMission. The responsible person is picked in SelectPicActivity
 * and returns as a Members event through EventBus, which fills picEntity. The deadline comes from
 * a CalendarPickerView inside an AlertDialog. This activity intercepts the calendar's cell taps
 * and writes a yyyy-MM-dd date into taskCompleteTime. Submission first passes checkNull, then
 * sends a Volley request; a success code posts a WorkListEvent and closes the screen.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.base.CommonHttpEntity;
import com.velvolix.mobileoa.oa.event.WorkListEvent;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.widget.CalendarPickerView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Desc:发布任务
 */
public class BuildTaskActivity extends BaseFragmentActivity implements View.OnClickListener, CalendarPickerView.CellClickInterceptor {
    private TitleFragment titleFragment;
    private EditText taskName;
    private TextView responsiblePerson;
    /**
     * Static, so it is shared by all instances and holds the view assigned by the latest initView.
     * onCellClicked writes it, and checkNull and httpSubmit read it.
     */
    public static TextView taskCompleteTime;
    private EditText taskDescription;
    private TextView cancel;
    private TextView sure;
    private Members picEntity;
    /**
     * Both calendars start at construction time. init moves them one year ahead and two years back
     * to bound the picker. Each call to init shifts them again, so it must run only once.
     */
    private final Calendar nextYear = Calendar.getInstance();
    private final Calendar lastYear = Calendar.getInstance();
    /**
     * Holds the dialog currently on screen. Each showCalendarInDialog builds a new one, and
     * onCellClicked dismisses it and sets it back to null.
     */
    private AlertDialog theDialog;

    @Override
    protected String getTag() {
        return BuildTaskActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_build_task;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        nextYear.add(Calendar.YEAR, 1);
        lastYear.add(Calendar.YEAR, -2);
        initView();
    }

    public void initView() {
        // The title's left button also reaches onClick as R.id.title_left, because this activity
        // is the listener passed to TitleFragment.newInstance.
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0
                , "发布任务", this, null);
        setTitle(R.id.task_build_title, titleFragment);

        taskName = (EditText) findViewById(R.id.task_name);
        responsiblePerson = (TextView) findViewById(R.id.responsible_person);
        taskCompleteTime = (TextView) findViewById(R.id.task_complete_time);
        taskDescription = (EditText) findViewById(R.id.task_description);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        responsiblePerson.setOnClickListener(this);
        taskCompleteTime.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);


    }

    public void showListPopWindow() {
        hideInputMethodManager();
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("title", "选择责任人");
        // Besides the title, the picker receives isTask set to true, an extra the report screen
        // does not send.
        intent.putExtra("isTask", true);
        startActivity(intent);
    }


    /**
     * Greenrobot EventBus calls this on the UI thread for each posted Members event. A null event
     * keeps the earlier responsible person.
     */
    public void onEventMainThread(Members event) {
        if (event != null) {
            picEntity = event;
            responsiblePerson.setText(event.getNickName());
        }

    }

    public void showDatePickerPopWindow() {
        hideInputMethodManager();
        showCalendarInDialog();

    }

    public void hideInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void showCalendarInDialog() {
        // Single-date picker shown in a dialog
        CalendarPickerView dialogView = (CalendarPickerView) getLayoutInflater()
                .inflate(R.layout.dialog_customized, null, false);
        // The selectable range runs from lastYear to nextYear, with the current date preselected.
        dialogView.init(lastYear.getTime(), nextYear.getTime()).withSelectedDate(new Date());
        // Registering this activity routes each cell tap through onCellClicked, which fills the
        // deadline and closes the dialog.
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

        // fixDialogDimens is deferred to the show callback, so it runs once the dialog window is
        // on screen rather than before show().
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
        // The pattern is zero-padded: a tap on the 5th day of the 3rd month gives the year
        // followed by -03-05. httpSubmit sends this text unchanged as the deadline.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        taskCompleteTime.setText(formatter.format(date));
        // The view is detached and the reference cleared, so a later tap starts from a freshly
        // built dialog.
        theDialog.setView(null);
        theDialog.dismiss();
        theDialog = null;

        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                httpSubmit();
                break;
            case R.id.responsible_person:
                showListPopWindow();
                break;
            case R.id.task_complete_time:
                showDatePickerPopWindow();
                break;

        }
    }

    private void httpSubmit() {
        if (checkNull()) {
            // The loading indicator is closed in the response listener below. The failure path
            // goes to the inherited errorListener.
            showLoading(getApplicationContext(), false);
            String url = "missionToApp/addMission";

            Map<String, String> params = new HashMap<>();
            params.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            params.put("taskTitle", taskName.getText().toString());
            // Relies on picEntity having been set by onEventMainThread, which is the only place
            // that fills the responsible-person text checked by checkNull.
            params.put("dutyMan", picEntity.getObjectId() + "");
            params.put("description", taskDescription.getText().toString());
            // The deadline is read back from the TextView in the yyyy-MM-dd form that
            // onCellClicked wrote.
            params.put("deadline", taskCompleteTime.getText().toString());
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, params, new Response.Listener<CommonHttpEntity>() {
                @Override
                public void onResponse(CommonHttpEntity response) {
                    ToastUtils.showToast(getApplicationContext(), response.getStatus().getMessage());
                    // Loading closes after the status check. So on success, finish() is called
                    // before closeLoading(), in the reverse order of the report screen.
                    if (response.getStatus().getCode() == 1) {
                        // WorkListEvent carries 2 here, while the report screen posts 3.
                        EventBus.getDefault().post(new WorkListEvent(2));
                        finish();
                    }
                    closeLoading();

                }
            }, errorListener);
            // The initial timeout is 500000 ms, that is 500 seconds per attempt, with Volley's
            // default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            UILApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Checks title, responsible person, deadline and description in that order and toasts only the
     * first empty one. Because of trim, text of only spaces counts as empty, yet the untrimmed
     * text is what httpSubmit sends.
     */
    public boolean checkNull() {
        if (taskName.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "任务标题不能为空");
            return false;
        } else if (responsiblePerson.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "责任人不能为空");
            return false;
        } else if (taskCompleteTime.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "完成期限不能为空");
            return false;
        } else if (taskDescription.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "任务描述不能为空");
            return false;
        } else {
            return true;
        }
    }

}
