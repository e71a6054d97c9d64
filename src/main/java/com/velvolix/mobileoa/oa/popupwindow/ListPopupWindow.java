/*
 * Drop-down list the width of a given target view, filled from a string array through an
 * ArrayAdapter. Constructor arguments are stored first because init, called at the end of the
 * constructor, reads them.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvolix.mobileoa.R;

@SuppressLint("InflateParams")
public class ListPopupWindow extends PopupWindow {
	private Context mContext;
	private ListView listView;
	private View targetView;
	private String[] data;
	private View mView;
	private OnItemClickListener onItemClickListener;

	public ListPopupWindow(Context context, View v, String[] data,
			OnItemClickListener listener) {
		super(context);
		mContext = context;
		targetView=v;
		this.data = data;
		this.onItemClickListener = listener;
		init();
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_list, null);
		listView = (ListView) mView.findViewById(R.id.listview);
		this.setFocusable(true);
		// Width is read once, here; getWidth is 0 for a view not yet laid out, and later size
		// changes of the target are not followed.
		this.setWidth(targetView.getWidth());
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.corners_gray));
		this.setContentView(mView);
		// One row per string in data; an empty array gives an empty list.
		listView.setAdapter(new ArrayAdapter<>(mContext,R.layout.item_simple_list, data));
		
		// Item clicks go straight to the caller's listener; this class does not dismiss on a pick.
		listView.setOnItemClickListener(onItemClickListener);
	}
}
