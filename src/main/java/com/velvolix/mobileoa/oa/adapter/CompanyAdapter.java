/*
 * Binds company entries to rows that show the name, an "ID:"-prefixed number, a head count with a
 * "人" suffix, and a check mark for the checked entry.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.MyCompanyEntity.CorportionLists;

import java.util.List;

public class CompanyAdapter extends BaseListAdapter<CorportionLists> {

	public CompanyAdapter(Context context, List<CorportionLists> items, int layoutId) {
		super(context, items, layoutId);
	}

	@Override
	protected void convert(CommonViewHolder holder, CorportionLists item, int position) {
		TextView companyName = holder.findView(R.id.my_company_name);
		TextView companyId = holder.findView(R.id.my_company_id);
		TextView companyPeople = holder.findView(R.id.my_company_people);
		TextView companyIschecked = holder.findView(R.id.my_company_ischecked);

		companyName.setText(item.getCorportionName());
		companyId.setText("ID:" + item.getCorportionNum());
		// For example, a count of 12 shows "12人".
		companyPeople.setText(item.getCorportionCount() + "人");

		// Both branches set visibility because rows are recycled; without the GONE branch, a
		// reused row could keep another company's check mark.
		if (item.isCheck()) {
			companyIschecked.setVisibility(View.VISIBLE);
		} else {
			companyIschecked.setVisibility(View.GONE);
		}

	}

}
