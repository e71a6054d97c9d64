/*
 * Shows task counts in a list, either for tasks given to the current user (type 0) or for tasks
 * the user gave to others (type 1), as set by the "type" argument from newInstanse. init reads
 * that type, finds the views and sends a first request. toMeRequest and fromMeRequest post to the
 * server through the shared Volley queue; when the status code is 1, their responses go to setToMe
 * or setFromMe, which refill entities and attach a fresh adapter. The date popup's TimeSure
 * listener and the year, month and week tabs send new requests, using timeDate and dateType to
 * build the clockDate value. Each request first cancels any pending request tagged with this
 * fragment.
 */
package com.velvolix.mobileoa.oa.fragment.statistics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.TaskStatisticsAdapter;
import com.velvolix.mobileoa.oa.entity.TaskStatisticsEntity;
import com.velvolix.mobileoa.oa.entity.statistics.TaskToMeEntity;
import com.velvolix.mobileoa.oa.fragment.base.TabItemFragment;
import com.velvolix.mobileoa.oa.popupwindow.DatePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务统计界面（给我统计和我给别人统计）
 *
 */
public class TaskStatisticsFragment extends TabItemFragment {

    public static final int TO_ME_TYPE = 0;
    public static final int FROM_ME_TYPE = 1;

    private TextView mounthTv;
    private ListView otList;
    private TextView yearTv;
    private TextView weekTv;
    private TextView cwData;
    private RelativeLayout dataLayout;
    private RelativeLayout checkTab;
    private TextView typeNameText;
    private List<TaskStatisticsEntity> entities;
    private TaskStatisticsAdapter adapter;
    /**
     * Index order matters: setToMe's switch maps index 0 to the year count, 1 to month, 2 to week
     * and 3 to day.
     */
    private String[] typeName = {"本年", "本月", "本周", "本日"};
    private DatePickerPopupWindow datePickerPop;
    private RequestQueue queue;
    private int type;
    /**
     * Also sent as the dateType parameter of fromMeRequest, and TimeSure uses it to decide how
     * many parts of timeDate to join.
     */
    private int dateType = 1; // 1,本年 2,本月 4,本周

    /**
     * Holds year, 1-based month and day, filled once when the instance is built; only TimeSure in
     * from-me mode changes it, and the three tabs read it.
     */
    private int[] timeDate = { DateUtils.getCurrentYear(), DateUtils.getCurrentMonth(), DateUtils.getCurrentDay()};

    /**
     * The type goes into the arguments bundle under "type" so that init can read it back.
     */
    public static final TaskStatisticsFragment newInstanse(int type) {
        TaskStatisticsFragment fragment = new TaskStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutId() {
        return R.layout.fragment_task_statistics;
    }

    @Override
    protected void init() {
        queue = UILApplication.getInstance().getRequestQueue();
        // A missing argument falls back to the to-me view.
        type = bundle.getInt("type", TO_ME_TYPE); // 默认给我统计
        // Must exist before initView, because initView already fires a request whose response
        // fills this list.
        entities = new ArrayList<TaskStatisticsEntity>();
        // initView has to run first: initAction attaches listeners to the views it looks up.
        initView();
        initAction();
    }

    @Override
    protected void setSkin() {
    }

    private void initView() {
        checkTab = (RelativeLayout)findViewById(R.id.check_tab);
        yearTv = (TextView)findViewById(R.id.year_tv);
        mounthTv = (TextView)findViewById(R.id.mounth_tv);
        weekTv = (TextView)findViewById(R.id.week_tv);
        otList = (ListView)findViewById(R.id.over_time_list);
        cwData = (TextView)findViewById(R.id.cw_data);
        typeNameText = (TextView)findViewById(R.id.type_name_text);
        dataLayout = (RelativeLayout)findViewById(R.id.data_layout);
        cwData.setText(DateUtils.getCurrentDateText());
        // The first listener only closes the popup; TimeSure handles the confirm button and sends
        // the new request.
        datePickerPop = new DatePickerPopupWindow(getActivity(),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePickerPop.dismiss();
                    }
                },
                new TimeSure());

        // First load: to-me asks for today, and from-me asks for the current year, which matches
        // the default dateType of 1.
        if (type == TO_ME_TYPE) {
            toMeRequest(DateUtils.getToday());
        } else if (FROM_ME_TYPE == type) {
            fromMeRequest(DateUtils.getCurrentYear() + "");
        }
    }

    /**
     * Builds exactly four rows, one for each period, each taking its done, undone and total counts
     * from the matching section of the result.
     */
    private void setToMe(TaskToMeEntity result) {
        entities.clear();
        TaskToMeEntity.TaskCount taskCount = new TaskToMeEntity.TaskCount();
        // All periods appear together here, so the period column header is shown and the period
        // tabs are hidden.
        typeNameText.setVisibility(View.VISIBLE);
        checkTab.setVisibility(View.GONE);
        for (int i = 0; i < typeName.length; i++) {
            TaskStatisticsEntity entity = new TaskStatisticsEntity();
            entity.setTypeName(typeName[i]);
            switch (i) {
                case 0:
                    taskCount = result.getYearCount();
                    break;
                case 1:
                    taskCount = result.getMonthCount();
                    break;
                case 2:
                    taskCount = result.getWeekCount();
                    break;
                case 3:
                    taskCount = result.getDayCount();
                    break;
            }
            entity.setFinishNum(taskCount.getDoneMission());
            entity.setUnfinishNum(taskCount.getNotDidMission());
            entity.setTaskNum(taskCount.getAllMission());
            entities.add(entity);
        }
        // A new adapter is built on every response instead of updating the old one.
        adapter = new TaskStatisticsAdapter(getActivity().getApplicationContext(), entities, R.layout.item_task_statistics);
        otList.setAdapter(adapter);
    }

    /**
     * Builds one row for each person in missionsFromMe, using the nickname as the label; an empty
     * list leaves the list empty.
     */
    private void setFromMe(TaskToMeEntity result){
        entities.clear();
        List<TaskToMeEntity.TaskCount> count = result.getMissionsFromMe();
        // INVISIBLE hides the header but keeps its space; the tabs appear so a period can be
        // chosen.
        typeNameText.setVisibility(View.INVISIBLE);
        checkTab.setVisibility(View.VISIBLE);
        for(TaskToMeEntity.TaskCount myTask : count){
            TaskStatisticsEntity entity = new TaskStatisticsEntity();
            entity.setTypeName(myTask.getNickName());
            entity.setFinishNum(myTask.getDoneMission());
            entity.setUnfinishNum(myTask.getNotDidMission());
            entity.setTaskNum(myTask.getAllMission());
            entities.add(entity);

        }
        adapter = new TaskStatisticsAdapter(getActivity().getApplicationContext(), entities, R.layout.item_task_statistics);
        otList.setAdapter(adapter);
    }

    private void initAction() {
        dataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePick();
            }
        });

        yearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dateType has to be set before the call, because fromMeRequest copies it into the
                // request parameters.
                dateType = 1;
                // Year only, for example "Y" from timeDate {Y, M, D}.
                fromMeRequest(timeDate[0] + "");
            }
        });

        mounthTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = 2;
                // Month is not zero-padded: with timeDate {Y, 7, D} this sends "Y-7".
                fromMeRequest(timeDate[0] + "-" + timeDate[1]);
            }
        });

        weekTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateType = 4;
                // Sends the full date, "Y-M-D", for the week view.
                fromMeRequest(timeDate[0] + "-" + timeDate[1]
                        + "-" + timeDate[2]);
            }
        });
    }

    /** 日期选择 */
    private void showDatePick() {
        // The popup is normally built in initView; this rebuilds it with the application context
        // only if it is missing.
        if (datePickerPop == null) {
            datePickerPop = new DatePickerPopupWindow(getActivity()
                    .getApplicationContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePickerPop.dismiss();
                }
            }, new TimeSure());
        }
        // Centers the popup over the window that holds dataLayout.
        datePickerPop.showAtLocation(dataLayout, Gravity.CENTER, 0, 0);
    }

    /** 日期选择确认 */
    public class TimeSure implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // 日期选择
            DatePicker datePicker = datePickerPop.popDatePicker
                    .getPopDataPicker();
            // DatePicker months start at 0, so one is added; this label is only shown on screen.
            String date = datePicker.getYear() + "年"
                    + (datePicker.getMonth() + 1) + "月"
                    + datePicker.getDayOfMonth() + "日";

            cwData.setText(date);

            // To-me sends the date unpadded, for example "Y-7-5", and leaves timeDate and dateType
            // alone.
            if (type == TO_ME_TYPE) {
                toMeRequest(new StringBuilder().append(datePicker.getYear())
                        .append("-").append(datePicker.getMonth() + 1)
                        .append("-").append(datePicker.getDayOfMonth())
                        .toString());
            } else if (FROM_ME_TYPE == type) {
                // The picked date is stored so that later tab clicks use it.
                timeDate[0] = datePicker.getYear();
                timeDate[1] = datePicker.getMonth() + 1;
                timeDate[2] = datePicker.getDayOfMonth();

                String dates = timeDate[0] + "";
                // The bound joins dateType minus one parts: 1 gives "Y", 2 gives "Y-M", and 4 is
                // capped at 3, giving "Y-M-D".
                for (int i = 1; i < (dateType == 4 ? 3 : dateType); i++) {
                    dates += "-" + timeDate[i];
                }

                fromMeRequest(dates);
            }

            // Dismisses after the request is queued, whichever type is active.
            datePickerPop.dismiss();
        }

    }

    /** 任务给我请求 */
    private void toMeRequest(String date) {
        // closeLoading is called only in the success listener, after any parsed response, whatever
        // its status code.
        showLoading(getActivity());
        String url = "missionToApp/missionToMe";
        Map<String, String> map = new HashMap<String, String>();
        // The userId comes from the application object and is sent as text.
        map.put("userId", ((UILApplication) getActivity().getApplicationContext()).getUserId() + "");
        map.put("clockDate", date + "");
        LogUtils.error(map.toString());
        FastJsonRequest<TaskToMeEntity> request = new FastJsonRequest<TaskToMeEntity>(
                url, TaskToMeEntity.class, map,
                new Response.Listener<TaskToMeEntity>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(TaskToMeEntity result) {
                        // The server message is shown for every response; only code 1 updates the
                        // rows.
                        ToastUtils.showIfEnabled(getActivity(),result.getStatus().getMessage());
                        if (result.getStatus().getCode() == 1) {
                            setToMe(result.getResult());
                        }
                        closeLoading();
                    }
                }, errorListener);
        // Cancels earlier requests with this tag before tagging the new one, so the new request is
        // not cancelled itself; onDestroy uses the same tag.
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    /** 统计我发布的任务 */
    private void fromMeRequest(String date) {
        showLoading(getActivity());
        String url = "missionToApp/missionFromMe";
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", ((UILApplication) getActivity().getApplicationContext()).getUserId() + "");
        map.put("clockDate", date + "");
        // Only the from-me request sends the period type with the date.
        map.put("dateType", dateType + "");
        LogUtils.error(map.toString());
        FastJsonRequest<TaskToMeEntity> request = new FastJsonRequest<TaskToMeEntity>(
                url, TaskToMeEntity.class, map,
                new Response.Listener<TaskToMeEntity>() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(TaskToMeEntity result) {
                        ToastUtils.showIfEnabled(getActivity(),result.getStatus()
                                .getMessage());
                        if (result.getStatus().getCode() == 1) {
                            setFromMe(result.getResult());
                        }
                        closeLoading();
                    }
                }, errorListener);
        queue.cancelAll(this);
        request.setTag(this);
        queue.add(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // queue is null if init never ran.
        if (queue != null) {
            // Cancels this fragment's requests when it goes away.
            queue.cancelAll(this);
        }
    }

}
