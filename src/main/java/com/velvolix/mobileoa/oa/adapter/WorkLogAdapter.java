/*
 * Binds work log entries to rows showing department name, start of work, end of work and work
 * type. Each value is copied straight from the entity with no formatting. setText treats an int
 * argument as a string resource id, so these getters need to return text.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.MyWorkLogEntity;

import java.util.List;

public class WorkLogAdapter extends
		BaseListAdapter<MyWorkLogEntity> {

	public WorkLogAdapter(Context ctx, List<MyWorkLogEntity> lists,
			int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh,
			MyWorkLogEntity item, int position) {
		TextView departmentName = (TextView) vh.findView(R.id.departmentName);
		TextView startWork = (TextView) vh.findView(R.id.startWork);
		TextView endWork = (TextView) vh.findView(R.id.endWork);
		TextView workType = (TextView) vh.findView(R.id.workType);

		departmentName.setText(item.getDepartmentName());
		startWork.setText(item.getStartWork());
		endWork.setText(item.getEndWork());
		workType.setText(item.getWorkType());

	}
}
