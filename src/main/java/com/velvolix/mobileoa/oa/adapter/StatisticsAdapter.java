/*
 * Shows statistic entries as a number with its unit, a name and an optional right arrow. The
 * name's color comes from a caller-supplied array indexed by row position.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.StatisticsEntity;

import java.util.List;

public class StatisticsAdapter extends BaseListAdapter<StatisticsEntity> {
	/**
	 * Must hold at least as many colors as there are items, because convert indexes it by
	 * position; a shorter array throws on later rows.
	 */
	private int[]textColors;
	public StatisticsAdapter(Context ctx, List<StatisticsEntity> lists,int layoutId,int[]textColors) {
		super(ctx, lists, layoutId);
		this.textColors = textColors;
	}

	@Override
	protected void convert(CommonViewHolder holder, StatisticsEntity item,int position) {
		ImageView statistics_right = (ImageView) holder.findView(R.id.statistics_right);
		TextView statistics_num = (TextView) holder.findView(R.id.statistics_num);
		TextView statistics_name= (TextView) holder.findView(R.id.statistics_name);
		if (item.isCanClick()) {
			statistics_right.setVisibility(View.VISIBLE);
		}else {
			// INVISIBLE, unlike GONE, keeps the arrow's space in the layout.
			statistics_right.setVisibility(View.INVISIBLE);
		}
		
		// The (int) cast drops any fraction before the unit is appended. If num is fractional, for
		// example 7.9 with unit 天, the row shows 7天.
		statistics_num.setText(String.valueOf((int) item.getNum())+item.getUnit());
		statistics_name.setText(item.getName());
		statistics_name.setTextColor(textColors[position]);
	}

}
