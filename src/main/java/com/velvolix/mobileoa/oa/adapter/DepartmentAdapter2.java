/*
 * Binds each Department2 of a company contact list to a row that shows only the department name;
 * BaseListAdapter handles inflation and recycling and calls convert per row.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.CompanyContactEntity;

import java.util.List;

public class DepartmentAdapter2 extends BaseListAdapter<CompanyContactEntity.Department2> {

	public DepartmentAdapter2(Context ctx,
			List<CompanyContactEntity.Department2> lists, int layoutId) {
		super(ctx, lists, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder vh, CompanyContactEntity.Department2 item,
			int position) {
		TextView itemDepartmant = (TextView) vh.findView(R.id.department_name);
		itemDepartmant.setText(item.getDepartmentName());
	}

}
