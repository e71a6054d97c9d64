/*
 * Binds each AppEntity row: the icon comes from the drawable resource id the entity holds, then
 * its name, and a check mark whose background reflects the checked state. BaseListAdapter calls
 * convert once for each row it shows.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.AppEntity;

import java.util.List;

public class AppAdapter2 extends BaseListAdapter<AppEntity> {

	public AppAdapter2(Context ctx, List<AppEntity> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, AppEntity item, int position) {
		ImageView appIcon = (ImageView) vh.findView(R.id.app_icon);
		TextView appName = (TextView) vh.findView(R.id.app_name);
		TextView appChecked = (TextView) vh.findView(R.id.app_check);
		
		// Both branches set a background, so a recycled row never keeps the previous item's check
		// mark.
		if(item.isChecked()){
			appChecked.setBackgroundResource(R.drawable.icon_select);
		} else {
			appChecked.setBackgroundResource(R.drawable.icon_unselect);
		}
		appIcon.setImageDrawable(context.getResources().getDrawable(item.getIconId()));
		
		appName.setText(item.getName());
	}

}
