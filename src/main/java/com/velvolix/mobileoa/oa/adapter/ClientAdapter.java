/*
 * Binds Client entries into rows that show the corporation name, the responsible person after a
 * 负责人： prefix, a type label and the creation date. It overrides the same convert(holder, item,
 * position) hook on DefaultListAdapter and fills four TextViews found through the holder.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.entity.cilent.ClientEntity.Client;

import java.util.List;

public class ClientAdapter extends DefaultListAdapter<Client> {

	public ClientAdapter(Context ctx,List<Client> lists,int layoutId) {
		super(ctx, lists,layoutId);	
	}

	@Override
	protected void convert(CommonViewHolder holder,Client item, int position) {
		TextView client_name = (TextView) holder.findView(R.id.client_name);//客户名称
		TextView client_responsible = (TextView) holder.findView(R.id.client_responsible);//客户负责人
		TextView client_status = (TextView) holder.findView(R.id.client_status);//状态
		TextView client_time = (TextView) holder.findView(R.id.client_time);//时间
		client_name.setText(item.getCorporationName());
		// String concatenation means a null nickname appears as the literal text null after the
		// prefix.
		client_responsible.setText("负责人："+item.getNickName());
		client_status.setText(item.getTypeStr());
		client_time.setText(item.getCreateDate());
	}
}
