/*
 * Binds leave records into a three-line row: fixed labels for applicant, number of leave days and
 * leave date, followed by the entry's nickname, leave number and time.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.leave.Leave;

import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LeaveAdapter extends BaseListAdapter<Leave> {

	public LeaveAdapter(Context ctx, List<Leave> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, Leave item, int position) {
		TextView  name_tv= (TextView) vh.findView(R.id.name_tv);
		TextView  money_tv= (TextView) vh.findView(R.id.money_tv);
		TextView  date_tv= (TextView) vh.findView(R.id.date_tv);
		TextView  name= (TextView) vh.findView(R.id.name);
		TextView  money= (TextView) vh.findView(R.id.money);
		TextView  date= (TextView) vh.findView(R.id.date);
		// The label texts are set in code on every bind, not taken from the layout, so changing
		// them means editing these three lines.
		name_tv.setText("请假人：");
		money_tv.setText("请假天数：");
		date_tv.setText("请假日期：");
		name.setText(item.getNickName());
		money.setText(item.getLeaveNum());
		date.setText(item.getTime());
		
	}

}
