/*
 * Binds member rows with avatar, nick name, position and mobile, and offers an edit control that
 * opens MyMemberEditActivity. The department name and id given to the constructor are shared by
 * every row. They are passed along with the member's own id and position, and showEdit decides
 * whether the edit control appears.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.activity.user.MyMemberEditActivity;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.entity.Members;

import java.util.List;

public class MemberAdapter extends
		DefaultListAdapter<Members> {

	private String departmentName;
	private int departmentId;
	private boolean showEdit=true;

	public MemberAdapter(Context ctx, List<Members> lists, int layoutId,boolean isShowEdit,String departmentName,
			int departmentId) {
		super(ctx, lists, layoutId);
		this.showEdit=isShowEdit;
		this.departmentName = departmentName;
		this.departmentId = departmentId;
	}

	@Override
	protected void convert(CommonViewHolder vh, final Members item,int position) {
		ImageView userImg = (ImageView) vh.findView(R.id.head_icon);
		TextView userName = (TextView) vh.findView(R.id.user_name);
		TextView userPosition = (TextView) vh.findView(R.id.user_position);
		TextView userPhone = (TextView) vh.findView(R.id.user_phone);
		TextView editImg = (TextView) vh.findView(R.id.edit_img);
		// The avatar is loaded through the Universal Image Loader singleton, using the display
		// options held by UILApplication.
		ImageLoader.getInstance().displayImage(item.getPicturePath(),
				userImg, UILApplication.getInstance().getCOptions());
		userName.setText(item.getNickName());
		userPosition.setText(item.getPosition());
		userPhone.setText(item.getMobile());
		editImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// "memberId" and "position" come from this row's item, while "departmentId" and
				// "departmentName" are the same for every row.
				Intent intent = new Intent();
				intent.setClass(context, MyMemberEditActivity.class);
				intent.putExtra("memberId", item.getObjectId());
				intent.putExtra("position", item.getPosition());
				intent.putExtra("departmentId", departmentId);
				intent.putExtra("departmentName", departmentName);
				context.startActivity(intent);
			}
		});
		// Both branches set visibility, so a reused row never keeps a state left from an earlier
		// bind.
		if (!showEdit) {
			editImg.setVisibility(View.GONE);
		}else {
			editImg.setVisibility(View.VISIBLE);
		}
	}

}
