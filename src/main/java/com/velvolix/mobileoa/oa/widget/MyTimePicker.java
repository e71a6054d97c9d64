package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velvolix.mobileoa.R;

/**
 * The time part of MyDateTimePicker alone: the date picker and its labels are hidden, and its
 * buttons are pop_time_cancel and pop_time_sure, the ids its screens' click handlers switch on.
 */
public class MyTimePicker extends MyDateTimePicker {

	public MyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPopDataPicker().setVisibility(GONE);
		findViewById(R.id.pop_date_year).setVisibility(GONE);
		findViewById(R.id.pop_date_mouth).setVisibility(GONE);
		findViewById(R.id.pop_date_day).setVisibility(GONE);
		getCancelView().setId(R.id.pop_time_cancel);
		getSureView().setId(R.id.pop_time_sure);
	}
}
