/*
 * Renders client application records into rows with the corporation name, the responsible person,
 * the type and the creation date. It uses the same four view ids as the client list, so one row
 * layout can serve both lists. It reads getType rather than a type-string getter.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.entity.cilent.CilentApplyEntity.ClientApply;

import java.util.List;

public class ClientApplyAdapter extends DefaultListAdapter<ClientApply> {

	public ClientApplyAdapter(Context ctx,List<ClientApply> lists,int layoutId) {
		super(ctx, lists,layoutId);
	}
	
	@Override
	protected void convert(CommonViewHolder holder, ClientApply item,int position) {
		TextView client_name = (TextView) holder.findView(R.id.client_name);//客户名称
		TextView client_responsible = (TextView) holder.findView(R.id.client_responsible);//客户负责人
		TextView client_status = (TextView) holder.findView(R.id.client_status);//状态
		TextView client_time = (TextView) holder.findView(R.id.client_time);//时间
		client_name.setText(item.getCorportionName());
		// The prefix is joined by concatenation, so a null nickname appears as null after it.
		client_responsible.setText("负责人："+item.getNickName());
		client_status.setText(item.getType());
		client_time.setText(item.getCreateDate());
	}

}
