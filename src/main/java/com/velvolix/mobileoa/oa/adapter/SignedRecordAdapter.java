/*
 * Shows sign-in records as place, clock time and customer name with labelled prefixes, plus a
 * photo loaded by Universal Image Loader.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.checkwork.RegFildResult.Signeds;

import java.util.List;

public class SignedRecordAdapter extends
		BaseListAdapter<Signeds> {

	public SignedRecordAdapter(Context ctx, List<Signeds> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, Signeds item,
			int position) {
		TextView reg_place = (TextView) vh.findView(R.id.reg_place);
		TextView reg_time = (TextView) vh.findView(R.id.reg_time);
		TextView reg_member_name = (TextView) vh.findView(R.id.reg_member_name);
		ImageView reg_pic = (ImageView) vh.findView(R.id.reg_pic);

		// The runs of tabs pad the two-character labels 地址 and 客户 toward the width of the
		// four-character 签到时间 label.
		reg_place.setText("地\t\t\t\t\t址："+item.getPosition());
		reg_time.setText("签到时间："+item.getClockDate());
		reg_member_name.setText("客\t\t\t\t\t户："+item.getCustomerName());
		
		
		// No display options are passed to this call, so the loader's configured defaults apply.
		ImageLoader.getInstance().displayImage(item.getPicturePath(),
				reg_pic);

	}

}
