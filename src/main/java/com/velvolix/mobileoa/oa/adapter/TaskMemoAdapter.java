/*
 * Shows one mission memo per row: nickname, feedback content, creation date and status. It reuses
 * the user_name, opinion, date_time and state ids of the approval memo rows, and copies each value
 * as-is.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.DetailTaskResult.MissionMemo;

import java.util.List;

public class TaskMemoAdapter extends BaseListAdapter<MissionMemo> {

	public TaskMemoAdapter(Context ctx,List<MissionMemo> lists, int id) {
		super(ctx, lists,id);
	
	}
	
	@Override
	protected void convert(CommonViewHolder holder,MissionMemo item, int position) {
		TextView user_name = (TextView) holder.findView(R.id.user_name);//用户名称
		TextView opinion = (TextView) holder.findView(R.id.opinion);  //意见
		TextView date_time = (TextView) holder.findView(R.id.date_time);//日期
		TextView state = (TextView) holder.findView(R.id.state);   //状态
		user_name.setText(item.getNickName());
		// The opinion view here holds the feedback content, because the view id is shared with the
		// approval memo layout.
		opinion.setText(item.getBackContent());
		date_time.setText(item.getCreateDate());
		state.setText(item.getStatus());
	}

}
