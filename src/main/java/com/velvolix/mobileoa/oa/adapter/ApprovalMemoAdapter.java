/*
 * Shows one approval memo per row: the approver's nickname, the opinion, the check date and the
 * status. Each is copied from a DetailApprovalApprovedMemo into its TextView. Nothing is formatted
 * or branched on, so the strings appear exactly as the entity holds them.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.approval.DetailApprovalApprovedMemo;

import java.util.List;

public class ApprovalMemoAdapter extends BaseListAdapter<DetailApprovalApprovedMemo> {

	public ApprovalMemoAdapter(Context ctx,List<DetailApprovalApprovedMemo> list, int layoutId) {
		super(ctx, list, layoutId);		
	}

	@Override
	protected void convert(CommonViewHolder holder, DetailApprovalApprovedMemo item,int position) {
		TextView user_name = (TextView) holder.findView(R.id.user_name);//用户名称
		TextView opinion = (TextView) holder.findView(R.id.opinion);  //意见
		TextView date_time = (TextView) holder.findView(R.id.date_time);//日期
		TextView state = (TextView) holder.findView(R.id.state);   //状态
		// Every field is set on every bind, so no text is left over from an earlier item; a null
		// value shows as empty text.
		user_name.setText(item.getNickName());
		opinion.setText(item.getOpinion());
		date_time.setText(item.getCheckDate());
		state.setText(item.getStatus());
	}

}
