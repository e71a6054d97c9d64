/*
 * Binds calendar-style day cells. A cell shows its day number, or stays blank when the day is 0.
 * Selected days get white text on a highlighted background.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.WorkDateEntity;

import java.util.List;

public class WorkDateAdapter extends
	BaseListAdapter<WorkDateEntity.WorkDate> {


	public WorkDateAdapter(Context ctx, List<WorkDateEntity.WorkDate> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@SuppressLint("NewApi")
	@Override
	protected void convert(CommonViewHolder vh, WorkDateEntity.WorkDate item, int position) {
		TextView dateDay = (TextView) vh.findView(R.id.date_day);
		
		// Text, background and colour are reset first because a recycled cell may still show an
		// earlier selected day.
		dateDay.setText("");
		dateDay.setBackground(null);
		dateDay.setTextColor(context.getResources().getColor(R.color.words_list_one));
		
		if(item.getDay() != 0){
			dateDay.setText(String.valueOf(item.getDay()));
		} 
		
		// A selected cell whose day is 0 stays blank and unhighlighted.
		if (item.isSelect() && item.getDay() != 0) {
			dateDay.setTextColor(context.getResources().getColor(R.color.white));
			dateDay.setBackground(context.getResources().getDrawable(
					R.drawable.date_select));
		}
	}
}
