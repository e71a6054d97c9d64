/*
 * Lists attendance tallies by name with a count. The unit is chosen by row position, and counts
 * above zero are coloured.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.checkwork.RegHistoryEntity;

import java.util.List;

public class RegHistoryAdapter extends
		BaseListAdapter<RegHistoryEntity> {

	public RegHistoryAdapter(Context ctx, List<RegHistoryEntity> lists,
			int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh,
			RegHistoryEntity item, int position) {
		TextView regItemName = (TextView) vh.findView(R.id.reg_item_name);
		TextView regItemNum = (TextView) vh.findView(R.id.reg_item_num);
		regItemName.setText(item.getName());
		// Only the first row counts in 天 (days); every other row counts in 次 (times), so the order
		// the caller gives the list decides the unit.
		if (position == 0) {
			regItemNum.setText(item.getNum()+"天");
		}else {
			regItemNum.setText(item.getNum()+"次");
		}
		
		// Counts above zero turn reg_red. A count of zero or below leaves whatever colour the row
		// view already has.
		if (item.getNum()>0) {
			regItemNum.setTextColor(context.getResources().getColor(R.color.reg_red));
		}


	}

}
