/*
 * Screen for sending a work report. The user types a subject and content, then picks a recipient
 * through SelectPicActivity. The chosen recipient comes back as a Members object through EventBus
 * to onEventMainThread, which stores it in picEntity and shows its nickname. Submitting first runs
 * checkNull. It then posts the form and the recipient's object id to reportToApp/saveMyReport with
 * Volley. On a success code the screen posts a WorkListEvent and closes.
 */
package com.velvolix.mobileoa.oa.activity.build;

import de.greenrobot.event.EventBus;

import android.content.Context;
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
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:发布汇报
 */
public class BuildReportActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TitleFragment titleFragment;
    private EditText reportName;
    private TextView reportPerson;
    private EditText reportContent;
    private TextView cancel;
    private TextView sure;
    /**
     * Holds the recipient chosen last. Only onEventMainThread sets it, and httpRequest reads it
     * for the reportObject parameter.
     */
    private Members picEntity;

    @Override
    protected String getTag() {
        return BuildReportActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_build_report;
    }

    @Override
    protected void setSkin() {

    }

    @Override
    protected void init() {
        initView();

    }

    public void initView() {
        // The title's left button also reaches onClick as R.id.title_left, because this activity
        // is the listener passed to TitleFragment.newInstance.
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0
                , "工作汇报", this, null);
        setTitle(R.id.report_build_title, titleFragment);

        reportName = (EditText) findViewById(R.id.report_name);
        reportPerson = (TextView) findViewById(R.id.report_person);
        reportContent = (EditText) findViewById(R.id.report_content);
        cancel = (TextView) findViewById(R.id.cancel);
        sure = (TextView) findViewById(R.id.sure);
        reportPerson.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    public void showListPopWindow() {
        hideInputMethodManager();
        // The picker is started with plain startActivity, not for a result, so its choice comes
        // back as an EventBus event instead.
        Intent intent = new Intent(this, SelectPicActivity.class);
        intent.putExtra("title", "选择汇报对象");
        startActivity(intent);

    }

    public void hideInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown forcibly. Using the decor view's token
        // works whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.cancel:
                finish();
                break;
            case R.id.sure:
                httpRequest();
                break;
            case R.id.report_person:
                showListPopWindow();
                break;

        }
    }

    /**
     * Greenrobot EventBus calls methods named onEventMainThread on the UI thread for each posted
     * event of the parameter type, so the TextView can be updated directly. A null event keeps the
     * earlier choice.
     */
    public void onEventMainThread(Members event) {
        if (event != null) {
            picEntity = event;
            reportPerson.setText(event.getNickName());
        }

    }

    private void httpRequest() {
        if (checkNull()) {
            // The loading indicator is closed in the response listener below. The failure path
            // goes to the inherited errorListener.
            showLoading(getApplicationContext(), false);
            String url = "reportToApp/saveMyReport";
            Map<String, String> params = new HashMap<>();
            params.put("userId", ((UILApplication) getApplication()).getUserId() + "");
            params.put("reportMotif", reportName.getText().toString());
            params.put("reportContent", reportContent.getText().toString());
            // Relies on picEntity having been set by onEventMainThread, which is the only place
            // that fills the recipient text checked by checkNull.
            params.put("reportObject", picEntity.getObjectId() + "");
            FastJsonRequest<CommonHttpEntity> request = new FastJsonRequest<CommonHttpEntity>(url, CommonHttpEntity.class, params, new Response.Listener<CommonHttpEntity>() {
                @Override
                public void onResponse(CommonHttpEntity response) {
                    // The server message is shown, and the screen closes on status code 1 only.
                    ToastUtils.showToast(getApplicationContext(), response.getStatus().getMessage());

                    // Loading closes before the status check, so it closes for every response this
                    // listener gets.
                    closeLoading();
                    if (response.getStatus().getCode() == 1) {
                        // WorkListEvent carries 3 here, while the task screen posts 2.
                        EventBus.getDefault().post(new WorkListEvent(3));
                        finish();
                    }
                }
            }, errorListener);
            // The initial timeout is 500000 ms, that is 500 seconds per attempt, with Volley's
            // default retry count and backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(500000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            UILApplication.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * Checks subject, recipient and content in that order and toasts only the first empty one.
     * Because of trim, a field of only spaces counts as empty, yet the untrimmed text is what
     * httpRequest sends.
     */
    private boolean checkNull() {
        if (reportName.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "汇报主题不能为空");
            return false;
        } else if (reportPerson.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "汇报对象不能为空");
            return false;
        } else if (reportContent.getText().toString().trim().equals("")) {
            ToastUtils.showToast(getApplicationContext(), "汇报内容不能为空");
            return false;
        } else {
            return true;
        }
    }

}
