/*
 * Binds location entries to rows that show the location name, plus a marker icon for the selected
 * entry.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.MultyLocationEntity;

import java.util.List;

public class LocationAdapter extends BaseListAdapter<MultyLocationEntity> {

	public LocationAdapter(Context context, List<MultyLocationEntity> items, int layoutId) {
		super(context, items, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder holder, MultyLocationEntity item, int position) {
		ImageView locIv = holder.findView(R.id.neighbor_location_iv);
		TextView locTv = holder.findView(R.id.neighbor_location_tv);
		// Reset before the check because rows are recycled. INVISIBLE rather than GONE keeps the
		// icon's space, so names stay aligned whether a row is selected or not.
		locIv.setVisibility(View.INVISIBLE);
		if (item.isSel()) {
			locIv.setVisibility(View.VISIBLE);
		}
		locTv.setText(item.getLocName());
	}

}
