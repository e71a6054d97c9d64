/*
 * Lays out a list of level labels as a staircase. Each row after the first shows an icon indented
 * 10 dp per position, with its label to the right, while the first row shows only its label.
 * getView reuses rows through LevelHolder and resets every layout value it sets, since a recycled
 * row may come from any position.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class LevelAdapter extends BaseAdapter{
	private List<String> levels = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private int itemPadding;
	public LevelAdapter(Context context,List<String> levels){
		this.context = context;
		this.levels = levels;
		inflater = LayoutInflater.from(context);
		// Base spacing of 10 dp converted to pixels. Labels use it for side and top padding, and
		// half of it for the bottom padding and for the top margin of indented labels.
		itemPadding = DensityUtils.dip2px(context, 10);
	}
	@Override
	public int getCount() {
		return levels.size();
	}
	@Override
	public Object getItem(int position) {
		return levels.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LevelHolder holder = null;
		if (convertView == null) {
			holder = new LevelHolder();
			convertView = inflater.inflate(R.layout.item_level, null);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.level_item_layout);
			holder.icon =(TextView) convertView.findViewById(R.id.ic_level);
			holder.label = (TextView) convertView.findViewById(R.id.level_item);
			convertView.setTag(holder);
		} else {
			holder = (LevelHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The indent grows with position: position 3 gets a left margin of 30 dp. Position 0 gets
        // 0, but its icon is hidden anyway.
        layoutParams.setMargins(DensityUtils.dip2px(context, (position)*10), 0, 0, 0);
        
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the label to the right of the icon, so the icon's margin also shifts the label.
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.ic_level);
        if (position == 0) {
        	lp.setMargins(0, 0, 0, 0);
			 holder.label.setLayoutParams(lp);
			 holder.icon.setVisibility(View.GONE);
		} else{
			lp.setMargins(0, itemPadding/2, 0, 0);
			 holder.label.setLayoutParams(lp);
			 holder.icon.setVisibility(View.VISIBLE);
			 holder.icon.setLayoutParams(layoutParams);
	         // A fresh row has no height before its first layout, so the icon is sized after it.
	         final LevelHolder row = holder;
	         holder.itemLayout.post(new Runnable() {
	        	 @Override
	        	 public void run() {
	        		 row.icon.setHeight(row.itemLayout.getHeight()/2);
	        	 }
	         });
		}
        
        holder.label.setPadding(itemPadding, itemPadding, itemPadding, itemPadding/2);
        // Only the last row gets the full bottom padding; every other row keeps half.
        if (position == levels.size()-1) {
        	holder.label.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
		}
        holder.label.setText(levels.get(position));
		return convertView;
	}
	/**
	 * Caches the three views found when a row is first inflated, and is stored as that row's tag.
	 */
	private static class LevelHolder {
		public RelativeLayout itemLayout;
		public TextView icon;
		public TextView label;
    }
}
