/*
 * Shows each overtime type with its hour count and unit. The day count is bound as well, but its
 * view is kept invisible.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.OTEntity;

import java.util.List;

public class OvertimeAdapter extends
		BaseListAdapter<OTEntity> {

	public OvertimeAdapter(Context ctx, List<OTEntity> lists,
			int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh,
			OTEntity item, int position) {
		TextView typeName = (TextView) vh.findView(R.id.type_name);
		TextView dayNum = (TextView) vh.findView(R.id.day_num);
		TextView hourNum = (TextView) vh.findView(R.id.hour_num);
		
		// INVISIBLE rather than GONE keeps the day column's space in the layout, and the text set
		// below is never seen.
		dayNum.setVisibility(View.INVISIBLE);
		
		typeName.setText(item.getTypeName());
		// The value and its unit are joined by concatenation with no separator.
		dayNum.setText(item.getDayNum()+item.getDayUnit());
		hourNum.setText(item.getHourNum()+item.getHourUnit());

	}
}
