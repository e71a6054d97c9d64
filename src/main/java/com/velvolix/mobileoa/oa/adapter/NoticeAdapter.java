/*
 * Binds announcement Notices into rows with title, creator, publish date, type and status. The
 * status label's background is picked from three colored drawables by the item's color code.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.notice.NoticeResult.Notices;

import java.util.List;

/**
 * 公告
 */
public class NoticeAdapter extends BaseListAdapter<Notices> {

	/**
	 * Index 0 is green, 1 is blue and 2 is pink. The item's color code counts from 1 against this
	 * array.
	 */
	private int[] labelDrawables = {R.drawable.laber_green, R.drawable.laber_blue,R.drawable.laber_pink };
	public NoticeAdapter(Context ctx, List<Notices> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}
	@SuppressLint("NewApi") 
	@Override
	protected void convert(CommonViewHolder holder,Notices item, int position) {
		TextView announcement_title = (TextView) holder.findView(R.id.announcement_title);
		TextView announcement_author = (TextView) holder.findView(R.id.announcement_author);
		TextView announcement_time = (TextView) holder.findView(R.id.announcement_time);
		TextView announcement_status = (TextView) holder.findView(R.id.announcement_status);
		TextView announcement_type = (TextView) holder.findView(R.id.announcement_type);

		announcement_title.setText(item.getTitle());
		announcement_author.setText("创建人："+item.getNickName());
		announcement_time.setText(item.getPublishDate());
		announcement_type.setText(item.getType());	
		announcement_status.setText(item.getStatus());
		// A positive color maps to color-1: 1 gives green, 2 blue, 3 pink. Zero or a negative
		// value falls back to index 1, blue. A value above 3 indexes past the array and throws
		// ArrayIndexOutOfBoundsException.
		announcement_status.setBackground(context.getResources().getDrawable(labelDrawables[item.getColor() > 0?item.getColor() -1: 1]));
	}
}
