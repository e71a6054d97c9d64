/*
 * Shows the signed-in user's overtime totals by year, month, week and day for a chosen date.
 * initView starts clockDate at DateUtils.getToday(), creates the date popup and binds one adapter
 * to the entities list. httpRequest sends userId and clockDate to WorkToApp/worksForMember.
 * Confirming a date in the popup (TimeSure) updates the label and clockDate and requests again.
 * setData refills the same entities list in place and notifies the adapter, so the adapter built
 * once stays valid.
 */
package com.velvolix.mobileoa.oa.activity.statistics;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.OvertimeAdapter;
import com.velvolix.mobileoa.oa.activity.base.BaseFragmentActivity;
import com.velvolix.mobileoa.oa.entity.OTEntity;
import com.velvolix.mobileoa.oa.entity.statistics.TimeOverEntity;
import com.velvolix.mobileoa.oa.fragment.TitleFragment;
import com.velvolix.mobileoa.oa.popupwindow.DatePickerPopupWindow;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.LogUtils;
import com.velvolix.mobileoa.oa.utils.ToastUtils;
import com.velvolix.mobileoa.request.FastJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OverTimeActivity extends BaseFragmentActivity {

	private TitleFragment titleFragment;
	private ListView otList;
	private List<OTEntity> entities;
	private OvertimeAdapter adapter;
	/**
	 * Row labels in display order. setData builds exactly one row per label and picks the matching
	 * count by index.
	 */
	private String typeName[] = { "本年", "本月", "本周", "本日" };
	private TextView cwData;
	private DatePickerPopupWindow datePickerPop;
	private RelativeLayout dataLayout;
	/**
	 * Date sent with each request: set to DateUtils.getToday() at start and from the picker
	 * afterwards.
	 */
	private String clockDate;

	@Override
	protected String getTag() {
		return "OverTimeActivity";
	}

	@Override
	protected int getActivityLayoutId() {
		return R.layout.activity_over_time;
	}

	@Override
	protected void setSkin() {
		
	}

	@Override
	protected void init() {
		entities = new ArrayList<OTEntity>();
		titleFragment = TitleFragment.newInstance(R.drawable.ic_back, 0, "个人加班统计", leftClick, null);
		getSupportFragmentManager().beginTransaction().add(R.id.over_time_title, titleFragment).commit();
		initView();
		initAction();
		httpRequest();
	}
	
	private void initView(){
		otList = (ListView) findViewById(R.id.over_time_list);
		cwData = (TextView) findViewById(R.id.cw_data);
		dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
		cwData.setText(DateUtils.getYearMonthText());
		clockDate = DateUtils.getToday();
		// Built eagerly, so showDatePick normally reuses it. The first listener is the cancel
		// action, which only dismisses without changing the date.
		datePickerPop = new DatePickerPopupWindow(this, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				datePickerPop.dismiss();
			}
		}, new TimeSure());
		adapter = new OvertimeAdapter(getApplicationContext(), entities, R.layout.item_over_time);
		otList.setAdapter(adapter);
	}
	
	private void initAction(){
		dataLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showDatePick();
			}
		});
	}

	/**
	 * 时间选择
	 */
	public class TimeSure implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// DatePicker months are zero-based, so month index 0 becomes 1. No part is
			// zero-padded, so a single-digit month or day stays one digit in both the label and
			// clockDate.
			DatePicker datePicker = datePickerPop.popDatePicker
					.getPopDataPicker();
			String date = datePicker.getYear() + "年" + (datePicker.getMonth() + 1)
					+ "月" + datePicker.getDayOfMonth() + "日";
			clockDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1)
					+ "-" + datePicker.getDayOfMonth();
			cwData.setText(date);
			datePickerPop.dismiss();
			// Reloads immediately with the new clockDate; httpRequest shows the loading indicator
			// again.
			httpRequest();
		}

	}
	
	private void showDatePick() {
		// The popup is re-created only when it is null, this time with the application context;
		// initView normally has created it already.
		if (datePickerPop == null) {
			datePickerPop = new DatePickerPopupWindow(getApplicationContext(),
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							datePickerPop.dismiss();
						}
					}, new TimeSure());
		}
		datePickerPop.showAtLocation(dataLayout, Gravity.CENTER, 0, 0);
	}

	private void httpRequest() {
		showLoading(getApplicationContext());
		String url = "WorkToApp/worksForMember";
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", app.getUserId() + "");
		// Appending "" turns a null clockDate into the text "null". initView sets the field before
		// the first request, so it normally holds a date.
		map.put("clockDate", clockDate + "");
		LogUtils.error(map.toString());
		FastJsonRequest<TimeOverEntity> request = new FastJsonRequest<TimeOverEntity>(url,TimeOverEntity.class, map, new Response.Listener<TimeOverEntity>() {
			@Override
			@SuppressLint("NewApi") 
			public  void onResponse(TimeOverEntity entity) {
				// The server message goes to showIfEnabled for every reply, success or not.
				ToastUtils.showIfEnabled(getApplicationContext(), entity
						.getStatus().getMessage());
				if (entity.getStatus().getCode() == 1) {
					setData(entity.getResult());
				}
				closeLoading();
			}
		}, errorListener);
		
		UILApplication.getInstance().getRequestQueue().add(request);
	}

	private void setData(TimeOverEntity result) {
		// The list is cleared and refilled rather than replaced, which keeps the adapter pointed
		// at the data it displays.
		entities.clear();
		//0-年 1-月 2-周 3-日
		for (int i = 0; i < typeName.length; i++) {
			OTEntity entity = new OTEntity();
			entity.setTypeName(typeName[i]);
			// dayNum is the row position plus one, so 1 to 4.
			entity.setDayNum(i+1);
			if (i == 0) {
				entity.setHourNum(result.getYearCount());
			} else if (i == 1) {
				entity.setHourNum(result.getMonthCount());
			} else if (i == 2) {
				entity.setHourNum(result.getWeekCount());
			} else if (i == 3) {
				entity.setHourNum(result.getDayCount());
			}
			entity.setDayUnit("天");
			entity.setHourUnit("小时");
			entities.add(entity);
		}
		// The adapter holds this same list, so a change notification is enough to redraw it.
		adapter.notifyDataSetChanged();
	}
}
