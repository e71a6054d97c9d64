/*
 * Fills each list row with the department name of its Departments item. The binding has no
 * listeners and no per-row state, so recycled rows need nothing reset.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.department.Departments;

import java.util.List;

public class DepartmentAdapter extends
	BaseListAdapter<Departments> {

	public DepartmentAdapter(Context ctx,
			List<Departments> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, Departments item,
			int position) {
		TextView departmentName = (TextView) vh.findView(R.id.department_name);
		departmentName.setText(item.getDepartmentName());
	}
}
