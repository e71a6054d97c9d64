/*
 * Binds absence records to list rows, writing each record's absent date and wiring the row's
 * button to a callback supplied by the host. The click reports only the row position, so the
 * receiver must map that position back to a record.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.AbsenceDutyEntity;

import java.util.List;

public class AbsenceDutyAdapter extends
		BaseListAdapter<AbsenceDutyEntity.Result.Absenteeisms> {

	private ItemClickListener listener;

	public AbsenceDutyAdapter(Context ctx,
			List<AbsenceDutyEntity.Result.Absenteeisms> lists, int layoutId,
			ItemClickListener listener) {
		super(ctx, lists, layoutId);
		this.listener = listener;
	}

	@Override
	protected void convert(CommonViewHolder vh,
			AbsenceDutyEntity.Result.Absenteeisms item, int position) {
		TextView itemTime = (TextView) vh.findView(R.id.item_time);
		TextView view = (TextView) vh.findView(R.id.item_type);
		TextView itemBtn = (TextView) vh.findView(R.id.item_btn);

		itemTime.setText(item.getAbsentDate());

		// Each bind creates a new listener that captures this call's position, so a recycled row
		// reports the item it now shows, not the one it showed before.
		itemBtn.setOnClickListener(new PositionClickListener(position));

	}

	public interface ItemClickListener {
		public void onClick(int position);
	}

	/**
	 * A non-static inner class, so onClick can reach the adapter's listener field; a null listener
	 * given to the constructor fails here only when the button is tapped.
	 */
	public class PositionClickListener implements View.OnClickListener {
		private int position;

		public PositionClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			listener.onClick(position);
		}
	}

}
