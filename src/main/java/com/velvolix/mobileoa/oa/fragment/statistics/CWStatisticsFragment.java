/*
 * Shows one kind of per-member statistics for one year, month or week, as a pie chart above a list
 * of counts; the host activity's "statistics" extra picks the kind (records, account or leaves
 * request). init reads the period kind, builds the starting clockDate from today, wires the views
 * and sends the first request. Each Volley response with status code 1 goes through setPicture and
 * then setData. The date popup's confirm handler TimeSure rewrites clockDate and requests again,
 * and so does a RegRefrash event. Tapping a row with a nonzero count opens a detail activity
 * carrying the same clockDate and period.
 */
package com.velvolix.mobileoa.oa.fragment.statistics;

import de.greenrobot.event.EventBus;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.chart.BudgetPieChart;
import com.velvolix.mobileoa.oa.activity.statistics.AbsenceDutyActivity;
import com.velvolix.mobileoa.oa.activity.statistics.LateActivity;
import com.velvolix.mobileoa.oa.activity.statistics.LeaveByTypeActivity;
import com.velvolix.mobileoa.oa.activity.statistics.ReimbursementByTypeActivity;
import com.velvolix.mobileoa.oa.adapter.StatisticsAdapter;
import com.velvolix.mobileoa.oa.entity.StatisticsEntity;
import com.velvolix.mobileoa.oa.entity.statistics.AccountEntity;
import com.velvolix.mobileoa.oa.event.RegRefrash;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.DatePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.DensityUtils;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.GraphicalView;
import org.achartengine.chart.AbstractChart;

public class CWStatisticsFragment extends TabItemFragment {

    /**
     * Period kinds stored in type; requests and detail intents send type + 1, so year is 1, month
     * 2 and week 3.
     */
    public final static int Y_TYPE = 0;
    public final static int M_TYPE = 1;
    public final static int W_TYPE = 2;

    private RequestQueue queue;
    private TextView cwData;

    /**
     * Statistics kind from the host intent: 0, 1 or 2. It picks the request path, the row of
     * typeName and the entry of unit, so it must stay within 0 to 2 for those array lookups.
     */
    private int statistics;
    private int type;

    private AbstractChart mChart;
    private GraphicalView mStatisticsChart;
    private ListView mStatisticsList;
    private List<StatisticsEntity> entities;
    private LinearLayout mStatisticsChartLl;
    private LinearLayout mStatisticsListLl;
    private TextView statisticsType;

    private int yy;
    private int mm;
    private int ww;

    private int maxW;

    /**
     * Period sent to the server and to detail screens. TimeSure builds it without zero padding:
     * "yyyy" for year, "yyyy-M" for month and "yyyy-M-d" for week, so March gives "-3", not "-03".
     */
    private String clockDate;

    private DatePickerPopupWindow datePickerPop;

    /**
     * Stores the period kind under "type" in the arguments; init reads it back with 0, the year
     * kind, as the default.
     */
    public static final CWStatisticsFragment newInstanse(int type) {
        CWStatisticsFragment f = new CWStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_cw_statistics;
    }

    @Override
    protected void init() {
        // Registration is undone by EventBus.getDefault().unregister(this) in onDestroy, and onEventMainThread receives
        // RegRefrash while registered.
        EventBus.getDefault().register(this);
        queue = UILApplication.getInstance().getRequestQueue();

        //时间选择器
        datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerPop.dismiss();
            }
        }, new TimeSure());

        // The host activity, not the fragment arguments, decides which statistics kind this
        // fragment shows.
        statistics = getActivity().getIntent().getIntExtra("statistics", 0);
        type = bundle.getInt("type", 0);
        entities = new ArrayList<StatisticsEntity>();


        yy = DateUtils.getCurrentYear();
        mm = DateUtils.getCurrentMonth();
        ww = DateUtils.getCurrentWeek();
        // The starting period is today's year, month or day; the week kind sends a full day rather
        // than a week number.
        if (type == Y_TYPE)
            clockDate = yy + "";
        else if (type == M_TYPE)
            clockDate = yy + "-" + mm;
        else
            clockDate = yy + "-" + mm + "-" + DateUtils.getCurrentDay();

        maxW = DateUtils.getWeeksOfYear(yy);

        // Views must exist before httpRequest, because the response handler writes into the chart
        // and list containers.
        initView();
        initAction();

        httpRequest();
    }

    /**
     * Filled by setPicture and then handed to the list adapter in setData, so setData must run
     * after setPicture.
     */
    private int[] colors;

    /**
     * Turns the result into chart slices. When the server sent no account list, it fills one in on
     * the result itself, so that setData later lists the same rows.
     */
    private void setPicture(AccountEntity result) {
        colors = new int[]{Color.parseColor("#32d6c5"), Color.parseColor("#afa9fa"), Color.parseColor("#ffc65c"), Color.parseColor("#2ecff4"), Color.parseColor("#fe8080")};

        List<Integer> color = new ArrayList<>();
        List<String> lables = new ArrayList<>();
        List<Double> values = new ArrayList<>();

        // Fallback order: use leaves if present. Otherwise build five accounts from the separate
        // counts with typeCode 1 to 5 in this order; itemClick relies on that order for positions
        // 3 and 4.
        if (result.getAccount() == null) {
            if (result.getLeaves() != null)
                result.setAccount(result.getLeaves());
            else {
                List<AccountEntity.Account> accounts = new ArrayList<>();
                AccountEntity.Account account = new AccountEntity.Account();
                account.setCount(result.getNormalCount());
                account.setTypeCode(1);
                account.setTypeName("正常考勤");
                accounts.add(account);

                account = new AccountEntity.Account();
                account.setCount(result.getLateCount());
                account.setTypeCode(2);
                account.setTypeName("迟到");
                accounts.add(account);

                account = new AccountEntity.Account();
                account.setCount(result.getLeaveCount());
                account.setTypeCode(3);
                account.setTypeName("早退");
                accounts.add(account);

                account = new AccountEntity.Account();
                account.setCount(result.getAbsentismCount());
                account.setTypeCode(4);
                account.setTypeName("缺勤");
                accounts.add(account);

                account = new AccountEntity.Account();
                account.setCount(result.getLeavesCount());
                account.setTypeCode(5);
                account.setTypeName("请假");
                accounts.add(account);

                result.setAccount(accounts);
            }
        }

        // Zero counts get no slice but still get a list row in setData. typeCode must be 1 to 5
        // because it indexes colors at typeCode - 1, so typeCode 4 takes the fourth color.
        for (AccountEntity.Account account : result.getAccount()) {
            if (account.getCount() == 0)
                continue;

            color.add(colors[account.getTypeCode() - 1]);
            lables.add(account.getTypeName());
            values.add(account.getCount());
        }

        // Drops the previous chart so that a new period shows only one chart.
        mStatisticsChartLl.removeAllViews();
        mChart = new BudgetPieChart().getPieChart(getActivity(), values, color, lables);
        mStatisticsChart = new GraphicalView(getActivity(), mChart);
        mStatisticsChartLl.addView(mStatisticsChart);

        RelativeLayout.LayoutParams lp;
        // With at least one slice, the list is pulled up 20 dp over the chart. With none, the
        // chart is hidden and the margin reset to 0, since a hidden chart leaves nothing to
        // overlap.
        if (color.size() > 0) {
            lp = (RelativeLayout.LayoutParams) mStatisticsListLl.getLayoutParams();
            lp.topMargin = DensityUtils.dip2px(getActivity(), -20);

            mStatisticsChartLl.setVisibility(View.VISIBLE);
        } else {
            lp = (RelativeLayout.LayoutParams) mStatisticsListLl.getLayoutParams();
            lp.topMargin = DensityUtils.dip2px(getActivity(), 0);
            mStatisticsChartLl.setVisibility(View.GONE);
        }

        // The chart box is full screen width at a 5:3 ratio, using integer division; a width of
        // 1080 px gives 1080 / 5 * 3 = 648 px.
        lp = (RelativeLayout.LayoutParams) mStatisticsChartLl.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(getActivity());
        lp.height = lp.width / 5 * 3;
    }

    /**
     * Hides the picker columns the period does not need before showing it: the year kind keeps
     * only the year column, the month kind keeps year and month, and the week kind keeps all
     * three.
     */
    private void showDatePick() {
        if (datePickerPop == null) {
            datePickerPop = new DatePickerPopupWindow(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerPop.dismiss();
                }
            }, new TimeSure());
        }

        DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();
        if (datePicker != null) {
            // Besides the popup's own day view, this reaches into the DatePicker's inner views by
            // index, where child 2 of the spinner row is the day column and child 1 the month
            // column; these indexes depend on that inner layout.
            if (type != W_TYPE) {
                datePickerPop.popDatePicker.getPopDateDay().setVisibility(View.GONE);
                //隐藏日期选择器中的日列
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
            }
        }
        if (datePicker != null) {
            if (type == Y_TYPE) {
                datePickerPop.popDatePicker.getPopDateMouth().setVisibility(View.GONE);
                //隐藏日期选择器中的月列
                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
            }
        }

        // The date label supplies the window to attach to; Gravity.CENTER with zero offsets places
        // the popup in the middle of that window.
        datePickerPop.showAtLocation(cwData, Gravity.CENTER, 0, 0);
    }

    private void initView() {
        mStatisticsList = (ListView) findViewById(R.id.statistics_list);
        mStatisticsList.setFocusable(false);
        statisticsType = (TextView) findViewById(R.id.statistics_name);

        mStatisticsChartLl = (LinearLayout) findViewById(R.id.statistics_chart_ll);
        mStatisticsListLl = (LinearLayout) findViewById(R.id.statistics_list_ll);
        // The title comes from typeName[statistics][type]; statistics 1 with type 2 takes the
        // third entry of saeaTypeName.
        statisticsType.setText(typeName[statistics][type]);

        cwData = (TextView) findViewById(R.id.cw_data);

        setDate(0);

    }

    private void initAction() {
        cwData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePick();
            }
        });
        // Rows with a zero count do nothing. Statistics kinds 1 and 2 open their by-type screen
        // with type = position + 1, and dateType is sent as a string; kind 0 goes through
        // itemClick.
        mStatisticsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int posation, long id) {
                // entities holds the rows from the last setData, so posation indexes the rows the
                // user sees.
                if (entities.get(posation).isCanClick()) {
                    if (statistics == 0)
                        itemClick(posation);
                    else if (statistics == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ReimbursementByTypeActivity.class);
                        intent.putExtra("searchDate", clockDate);
                        intent.putExtra("dateType", (type + 1) + "");
                        intent.putExtra("type", (posation + 1) + "");
                        intent.putExtra("title", entities.get(posation).getName());

                        startActivity(intent);
                    } else if (statistics == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LeaveByTypeActivity.class);
                        intent.putExtra("searchDate", clockDate);
                        intent.putExtra("dateType", (type + 1) + "");
                        intent.putExtra("type", (posation + 1) + "");
                        intent.putExtra("title", entities.get(posation).getName());

                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Routes rows of statistics kind 0 by position. Positions 3 and 4 open AbsenceDutyActivity
     * with type "absenteeism" or "leaveDate"; the others open LateActivity with the position
     * itself. Here dateType is put as an int, unlike the string extras in initAction.
     */
    private void itemClick(int posation) {
        if (entities.get(posation).isCanClick()) {
            Intent intent = null;
            if (3 == posation) {
                intent = new Intent(getActivity(), AbsenceDutyActivity.class);
                intent.putExtra("clockDate", clockDate);
                intent.putExtra("type", "absenteeism");
                intent.putExtra("month", clockDate);
                intent.putExtra("dateType", type + 1);
                intent.putExtra("title", entities.get(posation).getName());
            } else if (4 == posation) {
                intent = new Intent(getActivity(), AbsenceDutyActivity.class);
                intent.putExtra("clockDate", clockDate);
                intent.putExtra("type", "leaveDate");
                intent.putExtra("month", clockDate);
                intent.putExtra("dateType", type + 1);
                intent.putExtra("title", entities.get(posation).getName());
            } else {
                intent = new Intent(getActivity(), LateActivity.class);
                intent.putExtra("clockDate", clockDate);
                intent.putExtra("position", posation);
                intent.putExtra("dateType", (type + 1));
                intent.putExtra("title", entities.get(posation).getName());
            }
            startActivity(intent);
        }
    }

    /**
     * Period titles per statistics kind, read as [statistics][type]; each row must keep year,
     * month, week order to match Y_TYPE, M_TYPE and W_TYPE.
     */
    private String[] cwTypeName = {"本年考勤", "本月考勤", "本周考勤"};
    private String[] saeaTypeName = {"本年报销", "本月报销", "本周报销"};
    private String[] saeaLeaveName = {"本年请假", "本月请假", "本周请假"};

    private String[][] typeName = {cwTypeName, saeaTypeName, saeaLeaveName};
    /**
     * Unit shown on every row, indexed by statistics in the same order as typeName.
     */
    private String[] unit = {"天", "元", "天"};

    /**
     * Label for the starting period; the week kind shows the current month and today's week number
     * from DateUtils.
     */
    private void setDate(int add) {
        String date = "";
        switch (type) {
            case Y_TYPE:
                date = yy + "年";
                break;
            case M_TYPE:
                date = yy + "年" + mm + "月";
                break;
            case W_TYPE:
                date = mm + "月 第" + DateUtils.getWeekOfYear(DateUtils.getToday()) + "周";
                break;
        }

        cwData.setText(date);

    }

    /**
     * Rebuilds rows from the account list that setPicture has already made non-null. Zero-count
     * rows are kept but marked unclickable, and a new adapter is set on each call.
     */
    private void setData(AccountEntity result) {
        entities.clear();
        for (AccountEntity.Account account : result.getAccount()) {
            StatisticsEntity entity = new StatisticsEntity();
            entity.setName(account.getTypeName());
            entity.setNum(account.getCount());
            entity.setUnit(unit[statistics]);
            entity.setCanClick(0.0 != account.getCount());

            entities.add(entity);
        }
        mStatisticsList.setAdapter(new StatisticsAdapter(getActivity(), entities, R.layout.item_statistics, colors));

    }


    @Override
    protected void setSkin() {

    }

    /**
     * statistics picks the path and puts the period under "searchDate" for 1 or "clockDate" for 0
     * and 2; with any other value the path stays empty.
     */
    private void httpRequest() {
        showLoading(getActivity());
        String url = "";
        Map<String, String> map = new HashMap<>();
        map.put("userId", ((UILApplication) getActivity().getApplication()).getUserId() + "");
        map.put("dateType", (type + 1) + "");

        if (statistics == 1) {
            url = "AccountToApp/accountForMember";
            map.put("searchDate", clockDate + "");
        } else if (statistics == 2) {
            url = "recordToApp/leavesForMember";
            map.put("clockDate", clockDate + "");
        } else if (statistics == 0) {
            url = "recordToApp/recordsForMember";
            map.put("clockDate", clockDate + "");
        }
        FastJsonRequest<AccountEntity> request = new FastJsonRequest<>(url, AccountEntity.class, map, new Response.Listener<AccountEntity>() {
            @Override
            @SuppressLint("NewApi")
            public void onResponse(AccountEntity response) {
                // The server's status message goes to ToastUtils.showIfEnabled for any status
                // code. Only code 1 updates the chart and list, and the loading indicator closes
                // in both cases.
                ToastUtils.showIfEnabled(getActivity(), response.getStatus().getMessage());
                if (response.getStatus().getCode() == 1) {
                    setPicture(response.getResult());
                    setData(response.getResult());
                }
                closeLoading();
            }
        }, errorListener);
        // Cancelling requests tagged with this fragment first keeps a slow reply for an earlier
        // period from overwriting the newer one.
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (queue != null) {
            queue.cancelAll(this);
        }
    }

    /**
     * EventBus delivers this on the main thread; it resets pageNo and reloads with the current
     * clockDate.
     */
    public void onEventMainThread(RegRefrash regRefrash) {
        pageNo = 1;
        httpRequest();
    }

    /**
     * Confirm handler of the date popup: builds the label and clockDate from the picker, closes
     * the popup and requests again.
     */
    public class TimeSure implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            DatePicker datePicker = datePickerPop.popDatePicker.getPopDataPicker();
            String date = "";
            // DatePicker months are zero-based, hence the + 1; a picked month index of 2 gives a
            // clockDate ending in "-3".
            switch (type) {
                case Y_TYPE:
                    date = datePicker.getYear() + "年";
                    clockDate = datePicker.getYear() + "";
                    break;
                case M_TYPE:
                    date = datePicker.getYear() + "年" + (datePicker.getMonth() + 1) + "月";
                    clockDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1);
                    break;
                case W_TYPE:
                    // The week number in the label comes from DateUtils.getWeekOfYear on the same
                    // "yyyy-M-d" string that is sent as clockDate.
                    date = (datePicker.getMonth() + 1) + "月 第" + DateUtils.getWeekOfYear(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth()) + "周";
                    clockDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                    break;
            }
            cwData.setText(date);
            datePickerPop.dismiss();
            httpRequest();
        }
    }
}
