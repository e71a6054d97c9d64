/*
 * Lists attendance check records with a date, an address, a clock time, a status and a sign-in
 * photo, plus an appeal button for records that are not normal. One timestamp is picked from the
 * late, leave or clock date and formatted twice. The button is reset to its default look, then
 * narrowed by the appeal flag and the status. Clicks reach the AppealListener given to the
 * constructor and carry the row position, not the item.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.BaseListAdapter;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.entity.CheckList;

import java.text.SimpleDateFormat;
import java.util.List;

public class AttendanceAdapter extends BaseListAdapter<CheckList> {
	/**
	 * Receives appeal clicks. AppealClickListener calls it directly, so it must be non-null
	 * whenever the button can be clicked.
	 */
	private AppealListener appealListener;
    public interface AppealListener{
		void appeal(int position);
	}
	public AttendanceAdapter(Context ctx, List<CheckList> lists,int layoutId,
			AppealListener listener) {
		super(ctx, lists, layoutId);	
		this.appealListener = listener;
	}
	
	@SuppressLint({ "NewApi", "SimpleDateFormat", "UseValueOf" })
	@Override
	protected void convert(CommonViewHolder holder, CheckList item,int position) {
		TextView clock_date = holder.findView(R.id.clock_date);//日期
		TextView position1 = holder.findView(R.id.position);//地址
		TextView time= holder.findView(R.id.time);//时间
		TextView status = holder.findView(R.id.status);// 正常 异常
		TextView appeal_btn = holder.findView(R.id.appeal_btn);//申诉
		ImageView photo_iv= holder.findView(R.id.photo_iv); //头像签到
		
	   // Universal Image Loader loads the photo URL into photo_iv in the background, using the
	   // app-wide getOptions display options.
	   ImageLoader.getInstance().displayImage(item.getImg(), photo_iv ,UILApplication.getInstance().getOptions());
	   SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd");   
	   SimpleDateFormat   sdf2 = new SimpleDateFormat("HH:mm");
	   
	   // The first non-zero of late date, leave date and clock date wins, in that order. For
	   // example, lateDate 0 and leaveDate X shows X. If all three are zero, mm stays 0 and the
	   // epoch instant is formatted.
	   long mm = 0;
	   if(item.getLateDate()!=0){
		    mm=item.getLateDate();	
		}else if(item.getLeaveDate()!=0){
			mm=item.getLeaveDate();
		}else if(item.getClockDate()!=0){
			mm=item.getClockDate();
		}	
		// Both formatters take the millisecond value through Format.format(Object) and use the
		// device's default time zone.
		String times = sdf.format(mm);
		
		clock_date.setText(times);
		position1.setText("地址："+item.getAddress()); 
		time.setText("签到时间："+sdf2.format(mm));
		
		// The button is reset to red, 申诉, clickable and visible on every bind, and the checks below
		// then override it.
		appeal_btn.setBackground(context.getResources().getDrawable(R.drawable.button_red));
		appeal_btn.setText("申诉");
		appeal_btn.setOnClickListener(new AppealClickListener(position));
		appeal_btn.setClickable(true);
		appeal_btn.setVisibility(View.VISIBLE);
		
		// Any non-zero appeal flag grays the button, relabels it 已申诉 and disables clicks, but
		// leaves it visible.
		if(item.getIsAppealled()!=0){
			appeal_btn.setBackground(context.getResources().getDrawable(R.drawable.button_gray));
			appeal_btn.setText("已申诉");
			appeal_btn.setClickable(false);
		}			
		// A status of exactly 正常 hides the button whatever the appeal flag says. getStatus() must
		// be non-null, or equals throws.
		if(item.getStatus().equals("正常")){
			appeal_btn.setVisibility(View.GONE);
		}
	}
  
	 /**
	  * Captures the row position at bind time; the host must map that index back to its own list.
	  */
	 private class AppealClickListener implements View.OnClickListener {
			private int position;
			public AppealClickListener(int position) {
				this.position = position;
			}
			@Override
			public void onClick(View v) {
				appealListener.appeal(position);
			}
		}
}
