/*
 * Department filter shown as a drop-down list over a half-transparent backdrop. The caller's list
 * is handed to a DepartmentFilterAdapter with an OpenListener; adapter is public so callers can
 * reach it. Touches that no list row consumes close the popup. Focus and outside-touch dismissal
 * are set only inside showAsDropDown, after the window is shown, so the window must be opened
 * through that method to get them.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.DepartmentFilterAdapter;
import com.velvolix.mobileoa.oa.entity.statistics.DepartmentEntity;

import java.util.List;

@SuppressLint("NewApi")
public class PopFilter {

	/**
	 * The same List instance that was passed in is handed to the adapter.
	 */
	private List<DepartmentEntity.Department> mParentList;
	public DepartmentFilterAdapter adapter;
	private View view;
	private ListView listView;
	private PopupWindow popupWindow;

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public PopFilter(Context context, List<DepartmentEntity.Department> mParentList,
			DepartmentFilterAdapter.OpenListener openList) {
		this.mParentList = mParentList;
		view = LayoutInflater.from(context).inflate(R.layout.popfilter, null);
		view.setBackgroundColor(context.getResources().getColor(
				R.color.half_transparent));
		listView = (ListView) view.findViewById(R.id.filter_list);
		adapter = new DepartmentFilterAdapter(context,
				R.layout.item_filter_department, this.mParentList, openList);
		listView.setAdapter(adapter);
		// Lets the list take focus when touched.
		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A touch on the backdrop closes the popup; returning false leaves it unconsumed.
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				popupWindow.dismiss();
				return false;
			}
		});
	}

	/**
	 * Row clicks go to the caller; this class does not close the popup on a pick.
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener) {

		listView.setOnItemClickListener(itemClickListener);

	}

	public void setOnDismissListener(OnDismissListener onDismissListener) {
		popupWindow.setOnDismissListener(onDismissListener);
	}

	public void showAsDropDown(View parent) {

		// Drops directly below the anchor with no offset.
		popupWindow.showAsDropDown(parent, 0, 0);
		// 使其聚焦
		popupWindow.setFocusable(true);
		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);
		// 刷新状态
		popupWindow.update();

	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
