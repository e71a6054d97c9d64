/*
 * Shows each string of a list in a row built from layoutId, which must contain a TextView with id
 * adapter_text. getView inflates a row when none is passed in and stores a TextHolder on it as its
 * tag, so a passed-in row reuses its cached label.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.velvolix.mobileoa.R;

import java.util.List;

public class StringListAdapter extends CustomAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> items;
	private int layoutId;
	
	public StringListAdapter(Context context,List<String> items,int layoutId){
		this.context = context;
		this.items = items;
		this.layoutId = layoutId;
		inflater = LayoutInflater.from(this.context);
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextHolder holder = null;
		if (convertView == null) {
			holder = new TextHolder();
			// Inflated without a parent, so the layout_ attributes on the layout's root are not
			// applied.
			convertView = inflater.inflate(layoutId, null);
			holder.label = (TextView) convertView.findViewById(R.id.adapter_text);
			convertView.setTag(holder);
		}else {
			holder = (TextHolder) convertView.getTag();
		}
		String text = items.get(position);
		holder.label.setText(text);
		return convertView;
	}
	public class TextHolder{
		public TextView label;
	}

}
