/*
 * Binds approval steps to list rows that show a 1-based step number, the node name and the member
 * name. Taps on the member name are reported by position to an OnItemDeleteListener.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.activity.approval.MyApprovalStepActivity;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;

import java.util.List;

public class ApprovalStepAdapter extends BaseListAdapter<MyApprovalStepEntity> {

	private OnItemDeleteListener listener;

	public ApprovalStepAdapter(Context context, List<MyApprovalStepEntity> items, int layoutId,
			OnItemDeleteListener listener) {
		super(context, items, layoutId);
		this.listener = listener;
	}

	@Override
	protected void convert(CommonViewHolder holder, MyApprovalStepEntity item, final int position) {
		TextView stepId = holder.findView(R.id.step_id);
		TextView stepName = holder.findView(R.id.step_name);
		TextView stepPerson = holder.findView(R.id.step_person);

		// On each bind, writes the row's 1-based position into the shared static
		// MyApprovalStepActivity.nodes list. That list must therefore hold at least position+1
		// entries and stay in the same order as items.
		MyApprovalStepActivity.nodes.get(position).setOrderId(position + 1);

		stepId.setText((position + 1) + "");
		stepName.setText(item.getNodeName());
		stepPerson.setText(item.getMemberName());
		// The listener receives the row position rather than the entity, so its owner maps the
		// position back to a step.
		stepPerson.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemDeleteListener(position);
			}
		});
	}

	public interface OnItemDeleteListener {
		public void onItemDeleteListener(int position);
	}
}
