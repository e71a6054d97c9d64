/*
 * Shows a department tree as a flat list for filtering. Each row's text shrinks and indents with
 * its level, and departments that have children show an arrow. Tapping the arrow only reports the
 * row position to the OpenListener given at construction. Expanding, collapsing and refreshing are
 * left to that listener. The adapter reads the same list object it was given, so changes to that
 * list show after the data set is refreshed.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.entity.statistics.DepartmentEntity;

import java.util.List;

public class DepartmentFilterAdapter extends ArrayAdapter {

	private LayoutInflater inflater;

	private List<DepartmentEntity.Department> departments;

	private OpenListener listener;
	private Drawable upArrow;
	private Drawable downArrow;

	@Override
	public Object getItem(int i) {
		return getDepartment(i);
	}

	public DepartmentFilterAdapter(Context context, int textViewResourceId,
			List<DepartmentEntity.Department> departments, OpenListener openList) {
		super(context, textViewResourceId, departments);
		this.listener = openList;
		this.departments = departments;
		inflater = LayoutInflater.from(context);
		upArrow = context.getResources().getDrawable(R.drawable.set_filter_up);
		downArrow = context.getResources()
				.getDrawable(R.drawable.set_filter_down);
		upArrow.setBounds(0, 0, upArrow.getMinimumWidth(),
				upArrow.getMinimumHeight());
		downArrow.setBounds(0, 0, downArrow.getMinimumWidth(),
				downArrow.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	public DepartmentEntity.Department getDepartment(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_filter_department,
					null);
			holder = new ViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.text);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener is attached on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.icon.setOnClickListener(new ItemClickListener(position));
		int level = departments.get(position).getLevel();
		
		holder.label.setText(departments.get(position).getDepartmentName());
		// setTextSize uses sp and setPadding uses pixels. Level 0 gives 18sp text with no indent;
		// level 2 gives 14sp with 10px of left padding.
		holder.label.setTextSize(18 - level * 2);
		holder.label.setPadding(level*5, 0, 0, 0);
		// Collapsed parents show the down arrow and expanded parents the up arrow. Leaf rows keep
		// the icon's space by making it invisible.
		if (departments.get(position).isMhasChild()
				&& !departments.get(position).isExpanded()) {
			holder.icon.setImageDrawable(downArrow);
			holder.icon.setVisibility(View.VISIBLE);
		} else if (departments.get(position).isMhasChild()
				&& departments.get(position).isExpanded()) {
			holder.icon.setImageDrawable(upArrow);
			holder.icon.setVisibility(View.VISIBLE);
		} else if (!departments.get(position).isMhasChild()) {
			holder.icon.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds the row position captured at bind time and hands it to the adapter's OpenListener on
	 * click.
	 */
	public class ItemClickListener implements View.OnClickListener {

		private int position;

		public ItemClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			listener.open(position);
		}

	}

	class ViewHolder {
		TextView label;
		ImageView icon;
	}

	public interface OpenListener {
		void open(int position);
	}

}
