/*
 * Full-screen popup around a MyDatePicker whose stored year, month and day start at today and are
 * pushed into the picker each time showAtLocation runs. init wires the picker: cancel goes
 * straight to the caller. Sure either dismisses silently, for a date after now when flag is false,
 * or copies the picker's date into the fields and forwards the click. month is kept 1-based and
 * converted to and from the picker's 0-based month.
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
import com.velvolix.mobileoa.oa.widget.MyDatePicker;

/**
 * 选取年月日的PopWindow
 */
@SuppressLint("InflateParams")
public class DatePickerPopupWindow extends PopupWindow {

	private Context mContext;
	private View mView;
	private int year;
	private int month;
	private int day;
	private OnClickListener cancelClick;
	/**
	 * The three-argument constructor leaves this false, so that form refuses future dates.
	 */
	private boolean flag;// 选择的日期晚于当前日期时是否仍可确定
	private OnClickListener sureClick;
	public MyDatePicker popDatePicker;

	public DatePickerPopupWindow(Context context, OnClickListener cancelClick, OnClickListener sureClick) {
		super(context);
		mContext = context;
		this.cancelClick = cancelClick;
		this.sureClick = sureClick;
		year = DateUtils.getCurrentYear();
		month = DateUtils.getCurrentMonth();
		day = DateUtils.getCurrentDay();
		init();
	}

	// 参数flag：选择的日期大于当前日期时是否可以点击确定，true为可点击
	public DatePickerPopupWindow(Context context, OnClickListener cancelClick,
			OnClickListener sureClick, boolean flag) {
		super(context);
		mContext = context;
		this.cancelClick = cancelClick;
		this.sureClick = sureClick;
		this.flag = flag;
		year = DateUtils.getCurrentYear();
		month = DateUtils.getCurrentMonth();
		day = DateUtils.getCurrentDay();
		init();
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_datepicker, null);
		popDatePicker = (MyDatePicker) mView.findViewById(R.id.pop_date_picker);
		// 配置PopWindow属性
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.transparent_gray));
		this.setAnimationStyle(R.style.mystyle2);
		this.setContentView(mView);
		// 配置DatePicker
		popDatePicker.setDatePickerSize(ScreenUtils.getScreenWidth(mContext) / 4, 0);
		popDatePicker.getCancelView().setOnClickListener(cancelClick);
		popDatePicker.getSureView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A refused future date closes the popup without calling sureClick, so the caller
				// gets no callback and the stored date keeps its old value.
				if (getLongDate() > DateUtils.getCurrentLongDate() && !flag) {
					DatePickerPopupWindow.this.dismiss();
				} else {
					setYear(popDatePicker.getPopDataPicker().getYear());
					// The +1 here pairs with the -1 in showAtLocation, e.g. a picker month of 0 is
					// stored as 1 and passed back as 0.
					setMonth(popDatePicker.getPopDataPicker().getMonth() + 1);
					setDay(popDatePicker.getPopDataPicker().getDayOfMonth());
					sureClick.onClick(v);// 事件全部交给调用者 此处不作处理
				}
			}
		});
		// Consuming touches that the picker's children leave unhandled keeps them from reaching
		// mView's listener, which would close the popup.
		popDatePicker.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// Touches outside the picker land here and close the popup; returning false does not
		// consume them.
		mView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DatePickerPopupWindow.this.dismiss();
				return false;
			}
		});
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
		// Runs after every show, so reopening shows the last confirmed date, or today if none was
		// confirmed.
		popDatePicker.initDate(year, month - 1, day);
	}

	/**
	 * Reads the picker's current wheels, not the stored fields, so it reflects a choice that has
	 * not been confirmed.
	 */
	public String getDate() {
		return popDatePicker.getDate();
	}

	public long getLongDate() {
		return popDatePicker.getLongDate();
	}

}
