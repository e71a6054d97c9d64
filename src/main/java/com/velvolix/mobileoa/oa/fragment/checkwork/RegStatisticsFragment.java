/*
 * Shows one month of the signed-in user's attendance counts and field sign-in counts in two
 * non-scrolling lists, lets the user pick another month, and opens a detail screen for a tapped
 * row. init registers on EventBus, builds the views and listeners, then fetches data. Every fetch
 * goes through httpRequest: at startup, after a month is picked in TimeSure, and on
 * CompanyChangeEntity or RegRefrash events. Its success callback stores the payload in result and
 * calls initData to rebuild both lists. clockDate and month are the shared state: they are set
 * together, sent with the request, and passed to the activities opened from row clicks.
 */
package com.velvolix.mobileoa.oa.fragment.checkwork;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.RegHistoryAdapter;
import com.velvolix.mobileoa.oa.activity.checkwork.RegFildServiceDetailListActivity;
import com.velvolix.mobileoa.oa.activity.statistics.AbsenceDutyActivity;
import com.velvolix.mobileoa.oa.activity.statistics.LateActivity;
import com.velvolix.mobileoa.oa.entity.SignsForMemberEntity;
import com.velvolix.mobileoa.oa.entity.checkwork.RegHistoryEntity;
import com.velvolix.mobileoa.oa.entity.eventbus.CompanyChangeEntity;
import com.velvolix.mobileoa.oa.event.RegRefrash;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.DatePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.widget.NoScrollListView;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 签到统计
 */
public class RegStatisticsFragment extends TabItemFragment {
    private NoScrollListView mRegStaCheck, mRegStaField;
    private RegHistoryAdapter fieldAdapter, checkAdapter;
    private List<RegHistoryEntity> fieldEntities, checkEntities;
    private TextView mRegStaDate, text1, text2;
    private RequestQueue queue;
    private DatePickerPopupWindow datePickerPop;
    /**
     * Payload of the latest response whose status code was 1. initData reads every count from it,
     * so it is only filled after such a response.
     */
    private SignsForMemberEntity.SignsForMemberResult result;
    /**
     * clockDate is the month sent to the server and passed to every detail screen. month holds
     * only the month number and goes only to AbsenceDutyActivity.
     */
    private String clockDate,month;

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_reg_statistics;
    }

    @Override
    protected void init() {
        // Requests added to this queue are tagged with the fragment, so cancelAll(this) here and
        // in onDestroy drops only this fragment's requests.
        queue = UILApplication.getInstance().getRequestQueue();

        // Needed for the two onEventMainThread handlers to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        checkEntities = new ArrayList<>();
        fieldEntities = new ArrayList<>();
        // Views and listeners must exist before httpRequest, because its callback writes into the
        // lists and text views.
        initView();
        initAction();
        httpRequest();
    }

    private void initView() {
        mRegStaCheck = (NoScrollListView) findViewById(R.id.reg_sta_check);
        mRegStaField = (NoScrollListView) findViewById(R.id.reg_sta_field);
        mRegStaDate = (TextView) findViewById(R.id.reg_sta_date);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        // The label, clockDate and month must describe the same month; TimeSure later resets all
        // three together.
        mRegStaDate.setText(DateUtils.getYearMonthText());
        clockDate = DateUtils.getYearMonth();
        month = DateUtils.getCurrentMonth()+"";

        mRegStaCheck.setFocusable(false);
        mRegStaField.setFocusable(false);

        // The popup is built once here. The first listener only dismisses it, while TimeSure
        // applies the picked month.
        datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                datePickerPop.dismiss();
            }
        }, new TimeSure());
    }

    private void showView() {
        text1.setVisibility(View.VISIBLE);
        text2.setVisibility(View.VISIBLE);
    }

    private void initAction() {
        mRegStaDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDatePick();
            }
        });
        mRegStaField.setOnItemClickListener(new RegStaFieldItemClick());
        // Row positions follow the order initData adds entries: 0 normal, 1 late, 2 early leave, 3
        // absence, 4 leave. So 3 and 4 open AbsenceDutyActivity with different type extras, and 0
        // to 2 open LateActivity with the tapped position. Reordering initData changes what each
        // row opens.
        mRegStaCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent;
                if(3 == arg2){
                    intent = new Intent(getActivity(),AbsenceDutyActivity.class);
                    intent.putExtra("clockDate",clockDate);
                    intent.putExtra("type","absenteeism");
                    intent.putExtra("month",month);
                    // The tapped row's label becomes the next screen's title.
                    intent.putExtra("title",checkEntities.get(arg2).getName());
                }else if(4 == arg2){
                    intent = new Intent(getActivity(),AbsenceDutyActivity.class);
                    intent.putExtra("clockDate",clockDate);
                    intent.putExtra("type","leaveDate");
                    intent.putExtra("month",month);
                    intent.putExtra("title",checkEntities.get(arg2).getName());
                }else{
                    intent = new Intent(getActivity(),LateActivity.class);
                    intent.putExtra("clockDate",clockDate);
                    intent.putExtra("position", arg2);
                    intent.putExtra("title",checkEntities.get(arg2).getName());
                }
                startActivity(intent);
            }
        });
    }

    private void showDatePick() {
        // Rebuilds the popup the same way initView does if it is missing.
        if (null == datePickerPop) {
            datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    datePickerPop.dismiss();
                }
            }, new TimeSure());
        }
        DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();
        // Hides the popup's day view and, inside the platform picker, the third child of the first
        // spinner group. This index-based lookup depends on the DatePicker's internal view layout.
        datePickerPop.popDatePicker.getPopDateDay().setVisibility(View.GONE);
        if (null != datePicker) {
            ViewGroup mSpinners = (ViewGroup) datePicker.getChildAt(0);
            ViewGroup firstChild = (ViewGroup) mSpinners.getChildAt(0);
            View monthView = firstChild.getChildAt(2);
            monthView.setVisibility(View.GONE);
        }

        datePickerPop.showAtLocation(mRegStaDate, Gravity.CENTER, 0, 0);
    }

    private void httpRequest() {
        showLoading(getActivity());
        String url = "recordToApp/signsForMember";
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
        map.put("clockDate", clockDate);
        map.put("dateType", "2");
        // Cancels earlier requests still pending, so a slower response for a previous month cannot
        // arrive later and overwrite the current one.
        queue.cancelAll(this);
        FastJsonRequest<SignsForMemberEntity> request = new FastJsonRequest<>(url,
                SignsForMemberEntity.class,
                map,
                new Response.Listener<SignsForMemberEntity>() {
                    @Override
                    public void onResponse(SignsForMemberEntity entity) {
                        // Only code 1 refreshes the lists; any other code leaves the previous
                        // content in place. The loading indicator is closed either way.
                        if (1 == entity.getStatus().getCode()) {
                            result =
                                    entity.getResult();
                            initData();
                        }
                        closeLoading();
                    }
                },
                errorListener);

        // The tag is what lets cancelAll(this) find this request.
        request.setTag(this);
        queue.add(request);
    }

    /**
     * A company change reloads the same month for the new context.
     */
    public void onEventMainThread(CompanyChangeEntity event) {
        httpRequest();
    }

    public class TimeSure implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();

            // DatePicker months are zero-based, hence the +1. A picker month of 8 gives a label
            // ending in 9, a clockDate ending "-9" with no zero padding, and month "9".
            String date = datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月";
            clockDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1);
            month = (datePicker.getMonth() + 1)+"";
            mRegStaDate.setText(date);
            datePickerPop.dismiss();

            // Reloads with the new clockDate; the old request is cancelled inside httpRequest.
            httpRequest();
        }
    }

    /**
     * Rebuilds both lists from result, so it must run only after result is set. Clearing first
     * stops repeated loads from appending duplicate rows. Each call creates new adapters, and the
     * first successful load reveals text1 and text2.
     */
    private void initData() {

        showView();

        checkEntities.clear();
        fieldEntities.clear();

        RegHistoryEntity regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("正常考勤");
        regHistoryEntity.setNum(result.getNormalCount());
        checkEntities.add(regHistoryEntity);

        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("迟到次数");
        regHistoryEntity.setNum(result.getLateCount());
        checkEntities.add(regHistoryEntity);

        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("早退次数");
        regHistoryEntity.setNum(result.getLeaveCount());
        checkEntities.add(regHistoryEntity);

        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("缺勤");
        regHistoryEntity.setNum(result.getAbsentismCount());
        checkEntities.add(regHistoryEntity);

        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("请假");
        regHistoryEntity.setNum(result.getLeavesCount());
        checkEntities.add(regHistoryEntity);

        checkAdapter = new RegHistoryAdapter(
                getActivity(),
                checkEntities,
                R.layout.item_reg_history);
        mRegStaCheck.setAdapter(checkAdapter);

        // The field list has two rows, signed days and sign count, and both open the same detail
        // screen.
        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("签到天数");
        regHistoryEntity.setNum(result.getSignedDays());
        fieldEntities.add(regHistoryEntity);

        regHistoryEntity = new RegHistoryEntity();
        regHistoryEntity.setName("签到次数");
        regHistoryEntity.setNum(result.getSignedNum());
        fieldEntities.add(regHistoryEntity);

        fieldAdapter = new RegHistoryAdapter(
                getActivity(),
                fieldEntities,
                R.layout.item_reg_history);
        mRegStaField.setAdapter(fieldAdapter);
    }

    @Override
    protected void setSkin() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering lets the bus drop its reference to this fragment. Cancelling pending
        // requests keeps their callbacks from touching destroyed views. The null check covers the
        // case where init never set queue.
        EventBus.getDefault().unregister(this);

        if (null != queue) {
            queue.cancelAll(this);
        }
    }

    /**
     * RegRefrash reloads the current month, the same as a company change.
     */
    public void onEventMainThread(RegRefrash event) {
        httpRequest();
    }

    public class RegStaFieldItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The tapped position is ignored; every row opens the same list, and only clockDate is
            // passed.
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegFildServiceDetailListActivity.class);
            intent.putExtra("clockDate",clockDate);
            startActivity(intent);
        }
    }

}
