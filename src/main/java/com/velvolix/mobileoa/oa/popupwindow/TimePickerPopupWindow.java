/*
 * Full-screen popup around a MyTimePicker. init inflates the layout, sets the window to fill the
 * screen with a grey see-through background, and attaches the caller's sure and cancel listeners
 * directly to the picker's buttons. The class itself never dismisses: no wrapper or touch listener
 * closes it, so the caller's listeners must do so. getTime reads whatever the wheels show at the
 * moment of the call.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;
import com.velvolix.mobileoa.oa.widget.MyTimePicker;

/**
 * 选取时间的PopupWindow
 */
@SuppressLint("InflateParams")
public class TimePickerPopupWindow extends PopupWindow {

	private Context mContext;
	private View mView;
	private OnClickListener cancelClick;
	private OnClickListener sureClick;
	public MyTimePicker popTimePicker;

	public TimePickerPopupWindow(Context context, OnClickListener cancelClick, OnClickListener sureClick) {
		super(context);
		mContext = context;
		this.cancelClick = cancelClick;
		this.sureClick = sureClick;
		init();
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_timepicker, null);
		popTimePicker = (MyTimePicker) mView.findViewById(R.id.pop_time_picker);
		// 配置PopWindow属性
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.transparent_gray));
		this.setAnimationStyle(R.style.mystyle2);
		this.setContentView(mView);
		// 配置TimePickerPicker
		popTimePicker.setTimePickerSize(ScreenUtils.getScreenWidth(mContext)/3, 0);
		// Attached with no wrapper, so nothing is stored or checked before the caller's listener
		// runs.
		popTimePicker.getSureView().setOnClickListener(sureClick);
		popTimePicker.getCancelView().setOnClickListener(cancelClick);

	}
	
	public String getTime(){
		// No time is kept in this class; each call reads the picker afresh.
		return popTimePicker.getTime();
	}	
}
