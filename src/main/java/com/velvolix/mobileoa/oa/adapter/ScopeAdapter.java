/*
 * Shows each scope option's name with a selection mark driven by the item's check flag. The
 * adapter only reads that flag, so whatever toggles it must refresh the list.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.ScopeEntity;

import java.util.List;

public class ScopeAdapter extends BaseListAdapter<ScopeEntity> {

	public ScopeAdapter(Context ctx, List<ScopeEntity> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh,
			ScopeEntity item, int position) {
		TextView itemName = (TextView) vh.findView(R.id.item_name);
		ImageView itemSelIc=(ImageView) vh.findView(R.id.item_sel_ic);
		// INVISIBLE rather than GONE keeps the mark's space in the row whether or not it is
		// checked.
		if (item.isCheck()) {
			itemSelIc.setVisibility(View.VISIBLE);
		}else {
			itemSelIc.setVisibility(View.INVISIBLE);
		}
		itemName.setText(item.getName());

	}

}
