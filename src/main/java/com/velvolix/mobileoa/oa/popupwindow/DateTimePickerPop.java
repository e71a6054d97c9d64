/*
 * Full-screen popup around a MyDateTimePicker. It follows the same pattern as the date-only popup
 * but has no future-date check. The stored year, month and day start at today and are pushed into
 * the picker on each showAtLocation. Sure stores the picked date and forwards the click, and
 * cancel goes straight to the caller. getDate, getTime and getLongDate read the picker's current
 * state.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.DateUtils;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;
import com.velvolix.mobileoa.oa.widget.MyDateTimePicker;

/**
 * 选取年月日和时间的PopupWindow
 */
@SuppressLint("InflateParams")
public class DateTimePickerPop extends PopupWindow {
	private Context mContext;
	private View mView;
	private int year;
	private int month;
	private int day;
	private OnClickListener cancelClick;
	private OnClickListener sureClick;
	public MyDateTimePicker popDateTimePicker;

	public DateTimePickerPop(Context context, OnClickListener cancelClick, OnClickListener sureClick) {
		super(context);
		mContext = context;
		this.cancelClick = cancelClick;
		this.sureClick = sureClick;
		year = DateUtils.getCurrentYear();
		month = DateUtils.getCurrentMonth();
		day = DateUtils.getCurrentDay();
		init();
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_datetimepicker, null);
		popDateTimePicker = (MyDateTimePicker) mView.findViewById(R.id.pop_date_picker);
		// 配置PopWindow属性
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_gray));
		this.setAnimationStyle(R.style.mystyle2);
		this.setContentView(mView);
		// 配置DatePicker
		popDateTimePicker.setDatePickerSize(ScreenUtils.getScreenWidth(mContext) / 7, 0);
		popDateTimePicker.setTimePickerSize(ScreenUtils.getScreenWidth(mContext) / 9, 0);
		popDateTimePicker.getCancelView().setOnClickListener(cancelClick);
		popDateTimePicker.getSureView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Every sure click stores the date and calls sureClick, whatever the date is. The
				// +1 pairs with the -1 in showAtLocation.
				setYear(popDateTimePicker.getPopDataPicker().getYear());
				setMonth(popDateTimePicker.getPopDataPicker().getMonth() + 1);
				setDay(popDateTimePicker.getPopDataPicker().getDayOfMonth());
				sureClick.onClick(v);// 事件全部交给调用者 此处不作处理
			}
		});
		// Touches that reach the root view close the popup; returning false leaves them
		// unconsumed.
		mView.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				DateTimePickerPop.this.dismiss();
				return false;
			}
		});
	}
	
	
	/**
	 * Time comes from the picker alone; this class stores no hour or minute.
	 */
	public String getTime(){
		return popDateTimePicker.getTime();
	}	
	
	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		// Converts the stored 1-based month back to the picker's 0-based form.
		popDateTimePicker.initDate(year, month - 1, day);
	}

	public String getDate() {
		return popDateTimePicker.getDate();
	}

	public long getLongDate() {
		return popDateTimePicker.getLongDate();
	}

}
