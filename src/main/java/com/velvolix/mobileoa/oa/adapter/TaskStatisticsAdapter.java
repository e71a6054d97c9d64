/*
 * Lists task statistics per type: the type name plus the total, finished and unfinished counts.
 * The three counts become text by string concatenation.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.TaskStatisticsEntity;

import java.util.List;

public class TaskStatisticsAdapter extends BaseListAdapter<TaskStatisticsEntity> {

	public TaskStatisticsAdapter(Context ctx, List<TaskStatisticsEntity> lists,int layoutId) {
		super(ctx, lists, layoutId);		
	}

	@Override
	protected void convert(CommonViewHolder holder, TaskStatisticsEntity item,int position) {
		TextView type_name = (TextView) holder.findView(R.id.type_name);
		TextView task_num= (TextView) holder.findView(R.id.task_num);
		TextView finish_num= (TextView) holder.findView(R.id.finish_num);
		TextView unfinish_num= (TextView) holder.findView(R.id.unfinish_num);

		type_name.setText(item.getTypeName());
		// +"" makes the number into text. An int passed alone to setText would be looked up as a
		// string resource id.
		task_num.setText(item.getTaskNum()+"");
		finish_num.setText(item.getFinishNum()+"");
		unfinish_num.setText(item.getUnfinishNum()+"");
	}

}
