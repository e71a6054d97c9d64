/*
 * Binds AppEntity items into rows that hold an icon, a name and a message-count bubble, through
 * the convert override of BaseListAdapter. Each item decides whether its bubble is shown. The icon
 * is loaded from the item's drawable resource id through the inherited context.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.AppEntity;

import java.util.List;

public class AppAdapter extends BaseListAdapter<AppEntity> {

	public AppAdapter(Context ctx, List<AppEntity> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder holder, AppEntity item,int position) {
		ImageView app_icon = (ImageView) holder.findView(R.id.app_icon);
		TextView app_name = (TextView) holder.findView(R.id.app_name);
		TextView app_bubble = (TextView) holder.findView(R.id.app_bubble);
		// Both branches set the visibility, so the bubble's state never depends on what the view
		// showed before this bind.
		if (item.isBubbleShow()) {
			app_bubble.setVisibility(View.VISIBLE);
			// Appending "" turns the count into text. An int passed alone to setText would be read
			// as a string resource id instead.
			app_bubble.setText(item.getMessageNum()+"");
		}else{
			app_bubble.setVisibility(View.GONE);
		}
		app_icon.setImageDrawable(context.getResources().getDrawable(item.getIconId()));
		app_name.setText(item.getName());
	}

}
