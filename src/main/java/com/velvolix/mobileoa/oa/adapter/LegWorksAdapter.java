/*
 * Feeds an ExpandableListView of field check-in records. Each group is a DataResult with its date
 * and check-in count, and its children are the LegWorks entries in that group's getLegWorks list.
 * Groups and children use different layouts but share one ViewHolder class, and each kind fills
 * only its own fields. Ids are plain positions and are not stable, and children cannot be
 * selected.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.entity.LegWorks;
import com.velvolix.mobileoa.oa.entity.LegWorksResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class LegWorksAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<LegWorksResult.DataResult> groups;

	public LegWorksAdapter(Context context, List<LegWorksResult.DataResult> dataResult) {
		this.context = context;
		groups = dataResult;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The outer index selects the group and the inner one the entry within that group's list;
		// both must be in range or get throws.
		return groups.get(groupPosition).getLegWorks().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Passing null as the root means the row's root layout parameters from XML are not
			// applied; the class suppresses the InflateParams lint warning for this.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reg_fild_child, null);
			viewHolder.addressLabel = (TextView) convertView.findViewById(R.id.reg_place_text);
			viewHolder.address = (TextView) convertView.findViewById(R.id.reg_place);
			viewHolder.time = (TextView) convertView.findViewById(R.id.reg_time);
			viewHolder.customerName = (TextView) convertView.findViewById(R.id.reg_member_name);
			viewHolder.pic = (ImageView) convertView.findViewById(R.id.reg_pic);	
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the day part of the clock timestamp is shown, formatted in the device's default
		// time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long timeStart = ((LegWorks) groups.get(groupPosition).getLegWorks().get(childPosition)).getClockDate();
		Date date = new Date(timeStart);
		viewHolder.addressLabel.setText("地        址：");
		viewHolder.address.setText(((LegWorks) groups.get(groupPosition).getLegWorks().get(childPosition)).getAddress());
		viewHolder.time.setText("签到时间："+sdf.format(date));
		viewHolder.customerName.setText("客        户："+((LegWorks) groups.get(groupPosition).getLegWorks().get(childPosition)).getCustomerName());
		// ImageLoader loads the picture asynchronously with its default display options, since no
		// options object is passed.
		ImageLoader.getInstance().displayImage(((LegWorks) groups.get(groupPosition).getLegWorks().get(childPosition)).getImg(), viewHolder.pic);
		
		return convertView;
	}

	// The child layout fills addressLabel, address, time, customerName and pic, while the group
	// layout fills line, date and times. A holder is therefore only valid for the kind of row that
	// created it.
	static final class ViewHolder {
		TextView addressLabel;
		TextView address;
		TextView time;
		TextView customerName;
		ImageView pic;
		TextView line;
		TextView date;
		TextView times;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getLegWorks().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_reg_fild_group, null);	
			viewHolder.line = (TextView) convertView.findViewById(R.id.line);
			viewHolder.date = (TextView) convertView.findViewById(R.id.reg_date);
			viewHolder.times = (TextView) convertView.findViewById(R.id.reg_times);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The first group hides its divider line, so no separator appears above the top of the
		// list.
		if(groupPosition == 0){
			viewHolder.line.setVisibility(View.GONE);
		}else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		// A count of 3 shows 签到3次, that is, three check-ins.
		viewHolder.times.setText("签到"+groups.get(groupPosition).getCount()+"次");
		viewHolder.date.setText(groups.get(groupPosition).getLegWorkDate());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
