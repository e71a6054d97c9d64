/*
 * Binds leave periods as a row with three parts. The start and end millisecond timestamps become
 * yyyy-MM-dd dates joined by tabs and 至; then comes the leave type name; the button is always
 * hidden.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.leave.LeaveDateResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LeaveDateAdapter extends
	BaseListAdapter<LeaveDateResult.Leaves> {

	public LeaveDateAdapter(Context ctx, List<LeaveDateResult.Leaves> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void convert(CommonViewHolder vh, LeaveDateResult.Leaves item, int position) {
		TextView itemTime = (TextView) vh.findView(R.id.item_time);
		TextView itemType = (TextView) vh.findView(R.id.item_type);
		TextView itemBtn = (TextView) vh.findView(R.id.item_btn);
		
		// A new formatter is built per bind and formats in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateStart = new Date(item.getStartTime());
		Date dateEnd = new Date(item.getEndTime());
		itemTime.setText(sdf.format(dateStart)+"\t\t至\t\t"+sdf.format(dateEnd));
		
		String type = "";
		// Codes 1 to 4 map to personal, sick, annual and compensatory leave; any other code leaves
		// the type text empty. For example, 3 shows 年假 and 5 shows nothing.
		switch (item.getType()) {
		case 1:
			type = "事假";
			break;
		case 2:
			type = "病假";
			break;
		case 3:
			type = "年假";
			break;
		case 4:
			type = "调休假";
			break;

		default:
			break;
		}
		itemType.setText(type);
		itemBtn.setVisibility(View.INVISIBLE);
		
	}

}
