/*
 * Binds contact rows with avatar, nick name and mobile, plus two selection indicators. The
 * indicators follow the item's sel flag and the static SelectPicActivity.selMembers list.
 * selectType 3 switches the row to the checkbox indicator. Binding also sets sel on items that
 * match selMembers, so displaying a row can change its data.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.SelectPicActivity;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.Members;

import java.util.List;

public class SelectPicAdapter extends BaseListAdapter<Members> {
	private int selectType;

	public SelectPicAdapter(Context ctx, List<Members> lists, int selectType,int layoutId) {
		super(ctx, lists, layoutId);
		this.selectType=selectType;
	}

	@Override
	protected void convert(CommonViewHolder vh, Members item,
			int position) {
		ImageView img = (ImageView) vh.findView(R.id.contacts_img);
		TextView name = (TextView) vh.findView(R.id.contacts_name);
		TextView phone = (TextView) vh.findView(R.id.contacts_phone);
		ImageView sel = (ImageView) vh.findView(R.id.contacts_sel);
		ImageView selBox = (ImageView) vh.findView(R.id.contacts_checkbox);
		ImageLoader.getInstance().displayImage(item.getPicturePath(), img, UILApplication
				.getInstance().getCOptions());
		name.setText(item.getNickName());
		phone.setText(item.getMobile());
		
		// Both indicators are reset to unselected first, so a recycled row does not keep the
		// previous member's selected images.
		sel.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_unsel));
		selBox.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_unselect));

		if (item.isSel()) {
			sel.setImageDrawable(context.getResources().getDrawable(R.drawable.contacts_sel));
			selBox.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
		}
		
		// The checkbox also shows as selected when the row's member shares an objectId with any
		// entry in SelectPicActivity.selMembers. In that case setSel(true) is written back to it.
		for(int i=0;i<SelectPicActivity.selMembers.size();i++){
			if (SelectPicActivity.selMembers.get(i).getObjectId()==item.getObjectId()) {
				selBox.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_select));
				item.setSel(true);
			}
		}
		
		// Only selectType 3 changes visibility here; for any other type both views keep the
		// visibility the layout gives them.
		if (selectType == 3) {
			selBox.setVisibility(View.VISIBLE);
			sel.setVisibility(View.GONE);
		}

	}

}
