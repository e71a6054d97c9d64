/*
 * Binds departments to rows with a check box and a name. The box is checked only when status is 1,
 * and tapping it reports the row position to an OnSelectListener.
 */
package com.velvolix.mobileoa.oa.adapter.department;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.department.DepartmentListEntity.Department;

import java.util.List;

public class DepartmentAdapter extends BaseListAdapter<Department> {


    private OnSelectListener listener;

    public DepartmentAdapter(Context context, List<Department> items, int layoutId,OnSelectListener select) {
        super(context, items, layoutId);
        this.listener = select;
    }

    @Override
    protected void convert(CommonViewHolder holder, Department item, final int position) {
    	CheckBox itemSelect = holder.findView(R.id.item_select);
    	TextView itemPartmentName = holder.findView(R.id.item_partment_name);
    	
    	// Both states are set on every bind because rows are recycled; any status other than 1
    	// clears the box.
    	if (1 == item.getStatus()) {
			itemSelect.setChecked(true);
		}else{
			itemSelect.setChecked(false);
		}
    	// Only the position is reported. On the next bind the box is reset from status, whatever
    	// the tap did to it.
    	itemSelect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.select(position);
			}
		});
    	itemPartmentName.setText(item.getDepartmentName());
    }
    
    public interface OnSelectListener {
		public void select(int position);
	}

}
