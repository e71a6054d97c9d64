/*
 * Lists follow-up visits for a client: the visitor's avatar, nickname, visit date, visit kind and
 * address. The item's integer status gives the visit kind and also decides whether the address
 * line is shown.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.cilent.ClientFollowResult.Visitors;

import java.util.List;

public class ClientFollowAdapter extends BaseListAdapter<Visitors> {

	public ClientFollowAdapter(Context ctx,List<Visitors> lists,int layoutId) {
		super(ctx, lists,layoutId);	
	}

	@Override
	protected void convert(CommonViewHolder holder,Visitors item, int position) {
		ImageView work_user_img = holder.findView(R.id.work_user_img);  //头像拜访
		TextView item_follow_pic = holder.findView(R.id.item_follow_pic);  //拜访人
		TextView item_follow_time = holder.findView(R.id.item_follow_time);  //拜访时间
		TextView item_follow_type = holder.findView(R.id.item_follow_type);  //拜访类型
		TextView item_follow_loc = holder.findView(R.id.item_follow_loc);  //拜访地址
		
		// The avatar uses the getCOptions display options, a different set from the getOptions
		// used for attendance photos.
		ImageLoader.getInstance().displayImage(item.getUserImg(), work_user_img,UILApplication.getInstance().getCOptions() );
		item_follow_pic.setText(item.getNickName());
		item_follow_time.setText(item.getVisitDate());


		// Status 1 shows 客户拜访 with the address visible; status 2 shows 电话沟通 with the address
		// hidden. Any other value matches no case, so the type text and the address visibility
		// keep whatever the view already held.
		switch(item.getStatus()){
		case 1: item_follow_type.setText("客户拜访");
		        item_follow_loc.setVisibility(View.VISIBLE);
		             break;
		case 2: item_follow_type.setText("电话沟通");
			    item_follow_loc.setVisibility(View.GONE);
		             break;
		}
		
		// The address is set for every status, even while hidden, so the line always holds the
		// current item's address.
		item_follow_loc.setText(item.getAddress()); //位置
		
	}

}
