/*
 * Lets the user mark work days on a month calendar and saves them for one attendance
 * configuration. init reads the department ids and configuration id from the intent, builds the
 * CalendarLayout, and then attaches the next, previous and day-cell listeners. Each month change
 * calls getRequest, and a successful response goes to updateCalendar, which rebuilds days and
 * refreshes the header and month. Tapping a day flips that entry's select flag. The title's right
 * button collects the flagged days into daySelects and posts them with sendRequest, and the
 * activity closes when the server answers with code 1.
 */
package com.velvolix.mobileoa.oa.activity.worklog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.WorkDateAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.EmptyEntity;
import com.velvolix.mobileoa.oa.entity.WorkDateEntity;
import com.velvolix.mobileoa.oa.entity.WorkDateEntity.WorkDate;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.layout.CalendarLayout;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSelectActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;

	private WorkDateAdapter adapter;

	private CalendarLayout calendarLayout;
	/**
	 * years and months are filled by CalendarLayout.initYearAndMonth. yPosition and mPosition
	 * index into them, and together they pick the month that is shown.
	 */
	private List<Integer> years;// 年
	private List<Integer> months;// 月
	private List<WorkDate> days;// 日

	private int yPosition;// 年份的当前选中位置
	private int mPosition;// 月份的当前选中位置

	/**
	 * Holds JSON object strings of the form {"realDate":"..."}, rebuilt on every tap of the
	 * confirm button.
	 */
	private List<String> daySelects;// 当前月份选中的日期
	/**
	 * Year and month of the shown calendar without zero padding, so month 3 gives the year + "-3".
	 * sendRequest sends it as realMonth.
	 */
	private String month;
	private String departmentIds;
	private String clockingInConfigId;

	View.OnClickListener rightClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Cleared first so a second confirm tap does not resend the days from the first tap.
			// Entries whose getDay() is 0 are skipped even when they are flagged.
			daySelects.clear();
			for (int i = 0; i < days.size(); i++) {
				if (days.get(i).getDay() != 0
						&& days.get(i).isSelect()) {
					WorkDate entity = days.get(i);
					daySelects.add("{\"realDate\":\"" + entity.getRealDate()
							+ "\"}");
				}
			}
			sendRequest();
		}
	};

	@Override
	protected String getTag() {
		return "DateSelectActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_date_select;
	}

	@Override
	protected void setSkin() {

	}

	@Override
	protected void init() {
		departmentIds = getIntent().getStringExtra("departmentIds");
		clockingInConfigId = getIntent().getStringExtra("clockingInConfigId");
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, "确定",
				"自定义考勤日期", leftClick, rightClick);
		setTitle(R.id.date_select_tile, titleFragment);

		initView();
		LinearLayout layout = (LinearLayout) findViewById(R.id.date_content);
		layout.addView(calendarLayout.getLayout());
		initAction();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		calendarLayout = new CalendarLayout(getApplicationContext());
		years = new ArrayList<Integer>();
		months = new ArrayList<Integer>();
		days = new ArrayList<WorkDate>();
		daySelects = new ArrayList<String>();

		calendarLayout.initYearAndMonth(years, months);

		// yPosition keeps its default of 0, so the first year entry is shown. The month index is
		// the current month minus one, so current month 5 gives index 4.
		mPosition = DateUtils.getCurrentMonth() - 1;

		// 设置日历显示的日期
		calendarLayout.getDateText().setText(
				String.valueOf(years.get(yPosition)) + "年"
						+ String.valueOf(months.get(mPosition)) + "月");

		month = String.valueOf(years.get(yPosition)) + "-"
				+ String.valueOf(months.get(mPosition));

		// Starts the first fetch, and the cells are filled only when its response reaches
		// updateCalendar.
		getRequest();

		adapter = new WorkDateAdapter(getApplicationContext(), days,
				R.layout.item_calendar);
		calendarLayout.getMainCalendar().setAdapter(adapter);
	}

	private void updateCalendar(WorkDateEntity result) {
		LogUtils.error(result.toString());
		// getDays returns the list that replaces days. The item-click and confirm handlers read
		// this field, so they work on the new list. The header text and month change only here,
		// after a successful fetch, not when the buttons move the indices.
		days = calendarLayout.getDays(days, years.get(yPosition),
				months.get(mPosition), result.toString());
		adapter.notifyDataSetChanged();

		calendarLayout.getDateText().setText(
				String.valueOf(years.get(yPosition)) + "年"
						+ String.valueOf(months.get(mPosition)) + "月");
		month = String.valueOf(years.get(yPosition)) + "-"
				+ String.valueOf(months.get(mPosition));
	}

	/**
	 * 添加监听
	 */
	private void initAction() {
		calendarLayout.getNextBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// At indices below 11 the month index steps up by one. At index 11 it
						// wraps to 0 and moves to the next year, but only if a later year exists:
						// mPosition 11, yPosition 0 with two years gives 0 and 1. Otherwise the
						// handler returns without fetching.
						if (mPosition < 11) {
							mPosition++;
						} else if (mPosition == 11
								&& yPosition + 1 < years.size()) {
							mPosition = 0;
							yPosition++;
						} else {
							return;
						}

						DateSelectActivity.this.getRequest();
					}
				});

		calendarLayout.getLastBtn().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Works like the next button in reverse: index 0 wraps to 11 in the
						// previous year, and at the first year's index 0 the handler returns
						// without fetching.
						if (mPosition > 0) {
							mPosition--;
						} else if (mPosition == 0 && yPosition > 0) {
							mPosition = 11;
							yPosition--;
						} else {
							return;
						}
						DateSelectActivity.this.getRequest();
					}
				});

		calendarLayout.getMainCalendar().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Flips the flag in place, and the confirm handler later reads these
						// flags.
						days.get(position).setSelect(
								!days.get(position).isSelect());
						adapter.notifyDataSetChanged();
					}
				});
	}

	private void sendRequest() {
		showLoading(getApplicationContext());
		String tag = "workDateToApp/editWorkDate";
		Map<String, String> params = new HashMap<String, String>();
		// The JSON is built by hand. daySelects.toString() gives a bracketed, comma-separated
		// list, so two entries become [{"realDate":"a"}, {"realDate":"b"}], which forms the
		// workDate array. userId is written unquoted and the other values are quoted.
		String editMonth = "{\"realMonth\":\"" + month
				+ "\",\"userId\":" + app.getUserId() + ",\"clockingInConfigId\":"
				+ "\"" + clockingInConfigId + "\",\"departmentIds\":\""
				+ departmentIds + "\",\"workDate\":" + daySelects.toString()
				+ "}";
		LogUtils.error(editMonth);
		params.put("editMonth", editMonth);

		FastJsonRequest<EmptyEntity> requst = new FastJsonRequest<EmptyEntity>(
				tag, EmptyEntity.class, params,
				new Response.Listener<EmptyEntity>() {
					@Override
					public void onResponse(EmptyEntity entity) {
						ToastUtils.showToast(getApplicationContext(), entity
								.getStatus().getMessage());
						// Only code 1 closes the activity. With any other code the selection stays
						// on screen after the toast.
						if (1 == entity.getStatus().getCode()) {
							DateSelectActivity.this.finish();
						}
						closeLoading();
					}
				}, errorListener);
		// Volley retry policy with a 500000 ms initial timeout, one retry and a backoff multiplier
		// of 1.0.
		requst.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0F));
		UILApplication.getInstance().getRequestQueue().add(requst);
	}

	private void getRequest() {
		showLoading(getApplicationContext());
		String tag = "workDateToApp/workDates";
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", app.getUserId() + "");
		params.put("clockingId", clockingInConfigId + "");
		// The month is zero-padded here, unlike in the month field: 3 becomes "03" and 10 stays
		// "10".
		params.put("month",
				years.get(yPosition)
						+ "-"
						+ (months.get(mPosition) > 9 ? (String.valueOf(months
								.get(mPosition))) : ("0" + String
								.valueOf(months.get(mPosition)))));
		LogUtils.error(params.toString());
		FastJsonRequest<WorkDateEntity> requst = new FastJsonRequest<WorkDateEntity>(
				tag, WorkDateEntity.class, params,
				new Response.Listener<WorkDateEntity>() {
					@Override
					public void onResponse(WorkDateEntity entity) {
						ToastUtils.showIfEnabled(getApplicationContext(),
								entity.getStatus().getMessage());
						// With any other code the calendar keeps its previous days, and the
						// loading indicator closes either way.
						if (1 == entity.getStatus().getCode()) {
							DateSelectActivity.this.updateCalendar(entity
									.getResult());
						}
						closeLoading();
					}
				}, errorListener);

		UILApplication.getInstance().getRequestQueue().add(requst);
	}
}
