/*
 * Binds reimbursement accounts as rows of project name, amount and date. The date is formatted
 * from a millisecond timestamp.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.ReimbursementByTypeResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReimbursementAdapter extends
		BaseListAdapter<ReimbursementByTypeResult.Account> {

	public ReimbursementAdapter(Context ctx, List<ReimbursementByTypeResult.Account> lists,int layoutId) {
		super(ctx, lists, layoutId);
	}

	@SuppressLint("SimpleDateFormat") @Override
	protected void convert(CommonViewHolder vh,
			ReimbursementByTypeResult.Account item, int position) {
		TextView name = (TextView) vh.findView(R.id.name);
		TextView money = (TextView) vh.findView(R.id.money);
		TextView date = (TextView) vh.findView(R.id.date);

		name.setText(item.getProjectName());
		// Appending an empty string turns the amount into its default string form, with no
		// currency sign and no rounding.
		money.setText(item.getMoney() + "");
		
		// The pattern gives year-month-day in the device's default time zone, so the same
		// timestamp can show a different day in different zones. Each call builds its own
		// formatter.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");     
		long timeStart = item.getAccountDate();     
		Date dateTime = new Date(timeStart);     
		date.setText(sdf.format(dateTime)); 

	}

}
