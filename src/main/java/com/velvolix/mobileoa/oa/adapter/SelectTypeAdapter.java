/*
 * Lists selectable types and draws a checked or unchecked icon to the right of each name. Both
 * icons are loaded once in the constructor and shared by every row.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.SelectTypeEntity;

import java.util.List;

public class SelectTypeAdapter extends BaseListAdapter<SelectTypeEntity> {
	private Drawable checkedIcon;
	private Drawable uncheckedIcon;
	public SelectTypeAdapter(Context ctx, List<SelectTypeEntity> lists,int layoutId) {
		super(ctx, lists, layoutId);
		// setCompoundDrawables draws with the drawable's own bounds, so without setBounds the icon
		// would have zero size; the minimum width and height are used.
		checkedIcon=ctx.getResources().getDrawable(R.drawable.ic_checked);
		checkedIcon.setBounds(0,0,checkedIcon.getMinimumWidth(),checkedIcon.getMinimumHeight());

		uncheckedIcon=ctx.getResources().getDrawable(R.drawable.un_select);
		uncheckedIcon.setBounds(0, 0, uncheckedIcon.getMinimumWidth(),uncheckedIcon.getMinimumHeight());
	}
	@Override
	protected void convert(CommonViewHolder holder, SelectTypeEntity item,int position) {
		TextView type_name = holder.findView(R.id.type_name);
		type_name.setText(item.getName());
		// The unchecked icon is set first and replaced when isSel is true, so each bind ends with
		// exactly one right-hand icon.
		type_name.setCompoundDrawables(null,null,uncheckedIcon,null );
		if(item.isSel()){
			type_name.setCompoundDrawables(null,null,checkedIcon,null );	
		}
	}
}
