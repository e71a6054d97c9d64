/*
 * Shows one user's absence records or leave records for a period, chosen by the "type" intent
 * extra. init reads the extras, installs the title and starts one of two Volley requests. A
 * response with status code 1 stores its list in a field and writes the summary line, then setData
 * picks the adapter by the same type string. Tapping an absence row sends an appeal for that row's
 * date, so the appeal depends on the list that httpAbsenteeism loaded.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.AbsenceDutyAdapter;
import com.velvolix.mobileoa.oa.adapter.LeaveDateAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.AbsenceDutyEntity;
import com.velvolix.mobileoa.oa.entity.leave.LeaveDateEntity;
import com.velvolix.mobileoa.oa.entity.leave.LeaveDateResult;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.oa.utils.UrlParamUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类名：AbsenceDutyActivity
 */
public class AbsenceDutyActivity extends BaseFragmentActivity {
    private TitleFragment titleFragment;
    private TextView absenceDutyListTv;
    private ListView absenceDutyLv;
    private String month;
    private String clockDate;
    /**
     * Absence rows from the last successful absence response. The appeal indexes into this list by
     * the tapped row's position.
     */
    private List<AbsenceDutyEntity.Result.Absenteeisms> entities;
    /**
     * Leave rows. This stays null until a leave response with status code 1 arrives.
     */
    private List<LeaveDateResult.Leaves> leaveEntities;
    private String type;
    private String title;
    // 传入的参数，默认为：2
    private int dateType;

    @Override
    protected String getTag() {
        return AbsenceDutyActivity.class.getSimpleName();
    }

    @Override
    protected int getActivityLayoutId() {
        return R.layout.activity_absence_duty;
    }

    @Override
    protected void setSkin() {

    }

    /**
     * Activity的初始化
     */
    @Override
    protected void init() {
        type = getIntent().getStringExtra("type");
        clockDate = getIntent().getStringExtra("clockDate");
        month = getIntent().getStringExtra("month");
        title = getIntent().getStringExtra("title");
        // A missing extra gives 2. The value is sent as a string in both list requests.
        dateType = getIntent().getIntExtra("dateType", 2);
        titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, title, leftClick, null);
        setTitle(R.id.absence_duty_title, titleFragment);
        entities = new ArrayList<>();
        initView();
        // The intent must carry "type". Any value other than these two strings sends no request
        // and leaves the list empty.
        if (type.equals("absenteeism")) {
            httpAbsenteeism();
        } else if (type.equals("leaveDate")) {
            httpLeaveDate();
        }
    }

    private void initView() {
        absenceDutyListTv = (TextView) findViewById(R.id.absence_duty_list_tv);
        absenceDutyLv = (ListView) findViewById(R.id.absence_duty_list);
    }

    /**
     * 缺勤日历
     */
    private void httpAbsenteeism() {
        showLoading(getApplicationContext());
        String url = "recordToApp/findAbsenteeism";
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((UILApplication) getApplication()).getUserId() + "");
        map.put("clockDate", clockDate);
        // 传入的参数
        map.put("dateType", dateType + "");
        FastJsonRequest<AbsenceDutyEntity> request = new FastJsonRequest<>(
                url, AbsenceDutyEntity.class, map, new Response.Listener<AbsenceDutyEntity>() {

            @Override
            public void onResponse(AbsenceDutyEntity response) {
                // Only status code 1 counts as success; any other code leaves the list and summary
                // unchanged, but the loading indicator still closes. Example: month "5" and
                // totalCount 3 give "5月共缺勤3次".
                if (1 == response.getStatus().getCode()) {
                    entities = response.getResult().getAbsenteeisms();
                    absenceDutyListTv.setText(month + "月共缺勤" + response.getResult().getTotalCount() + "次");
                    setData();
                }
                closeLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoading();
            }
        });
        // The timeout is 500000 ms with one retry. Volley grows the timeout by itself times the
        // 1.0 multiplier, so the retry may wait up to 1000000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 请假列表
     */
    private void httpLeaveDate() {
        showLoading(getApplicationContext());
        String url = "recordToApp/leaveDate";
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((UILApplication) getApplication()).getUserId() + "");
        map.put("clockDate", clockDate);
        // 传入的参数
        map.put("dateType", dateType + "");
        UILApplication.getInstance().cancelPendingRequests(this);
        FastJsonRequest<LeaveDateEntity> request = new FastJsonRequest<LeaveDateEntity>(url,
                LeaveDateEntity.class, map, new Response.Listener<LeaveDateEntity>() {
            @Override
            public void onResponse(LeaveDateEntity response) {
                if (1 == response.getStatus().getCode()) {
                    leaveEntities = response.getResult().getLeaves();
                    // Same summary format as the absence list, using the leave wording and the
                    // leave total.
                    absenceDutyListTv.setText(month + "月共请假" + response.getResult().getTotalCount() + "次");
                    setData();
                }
                closeLoading();
            }
        }, errorListener);
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // Branches on the same type string as init, so the adapter always matches the list that
        // was loaded.
        if (type.equals("absenteeism")) {
            // Only the absence adapter gets a click listener, which routes row taps to
            // absentAppeal. The leave adapter gets none.
            absenceDutyLv.setAdapter(new AbsenceDutyAdapter(getApplicationContext(), entities,
                    R.layout.item_absence_duty, new OnClick()));
        } else if (type.equals("leaveDate")) {
            absenceDutyLv.setAdapter(new LeaveDateAdapter(getApplicationContext(), leaveEntities,
                    R.layout.item_absence_duty));
        }
    }

    /**
     * 考勤申诉上传
     */
    private void absentAppeal(int position) {
        showLoading(getApplicationContext());
        // Unlike the list requests, which pass a parameter map, the appeal puts userId and the
        // row's date into the URL after the "?".
        String url = "appealToApp/absentAppeal?";
        url += UrlParamUtils.buildParam("userId", ((UILApplication) getApplication()).getUserId());
        // The position comes from the absence adapter's row, so it must index into the entities
        // list that the adapter was given.
        url += UrlParamUtils.buildParam("clockDate", entities.get(position).getAbsentDate());
        FastJsonRequest<AbsenceDutyEntity> request = new FastJsonRequest<>(
                url, AbsenceDutyEntity.class, new Response.Listener<AbsenceDutyEntity>() {
            @Override
            public void onResponse(AbsenceDutyEntity response) {
                // The toast shows the server's message whatever the status code is.
                ToastUtils.showIfEnabled(getApplicationContext(), response.getStatus().getMessage());
                response.getStatus().getCode();
                closeLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeLoading();
            }
        });
        UILApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * Bridges the adapter's row clicks to absentAppeal by passing the row position through
     * unchanged.
     */
    private class OnClick implements AbsenceDutyAdapter.ItemClickListener {

        @Override
        public void onClick(int position) {
            absentAppeal(position);
        }
    }
}
