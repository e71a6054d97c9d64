package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.velvolix.mobileoa.R;

/**
 * The time part of MyDateTimePicker alone: the date picker and its labels are hidden.
 */
public class MyTimePicker extends MyDateTimePicker {

	public MyTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPopDataPicker().setVisibility(GONE);
		findViewById(R.id.pop_date_year).setVisibility(GONE);
		findViewById(R.id.pop_date_mouth).setVisibility(GONE);
		findViewById(R.id.pop_date_day).setVisibility(GONE);
	}
}
