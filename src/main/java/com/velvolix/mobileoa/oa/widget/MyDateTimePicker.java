/*
 * Combined date and 24-hour time picker panel with cancel and confirm views and labels that mirror
 * the chosen year, month, day, hour and minute as bare numbers. The constructor seeds every label
 * from the pickers' starting values. It registers one-shot layout listeners that size the date
 * labels to a seventh and the time labels to a ninth of the screen width, each a third of its own
 * picker's height. The time listener is attached here, but the date listener is attached only
 * through initDate. getDate, getLongDate, getTime, getHour and getMin query the pickers directly.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.ScreenUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyDateTimePicker extends LinearLayout{
	private TextView popCancel;
	private TextView popSure;
	
	private TextView popDateYear,popDateMouth,popDateDay;
	private TextView popTimeHour,popTimeMin;
	private DatePicker popDataPicker;
	private TimePicker popTimePicker;
	/**
	 * Shared by both layout listeners; each one reads its own picker's height and uses it at once,
	 * so the order in which they run does not matter.
	 */
	private int height;
	
	public DatePicker getPopDataPicker() {
		return popDataPicker;
	}
	
	public TimePicker getPopTimePicker() {
		return popTimePicker;
	}

	public MyDateTimePicker(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_datetimepicker, this);
		
		popCancel = (TextView)findViewById(R.id.pop_cancel);
		popSure = (TextView)findViewById(R.id.pop_sure);
		popDataPicker = (DatePicker)findViewById(R.id.pop_dataPicker);
		popTimePicker = (TimePicker)findViewById(R.id.pop_timePicker);
		
		popDateYear = (TextView)findViewById(R.id.pop_date_year);
		popDateMouth = (TextView)findViewById(R.id.pop_date_mouth);
		popDateDay = (TextView)findViewById(R.id.pop_date_day);
		popTimeHour = (TextView)findViewById(R.id.pop_time_hour);
		popTimeMin = (TextView)findViewById(R.id.pop_time_min);
		
		popDateYear.setText(popDataPicker.getYear()+"");
		// Same seeding as MyDatePicker but with no unit suffixes; only the day is zero-padded
		// here.
		popDateMouth.setText((popDataPicker.getMonth()+1)+"");
		popDateDay.setText((popDataPicker.getDayOfMonth()>9?popDataPicker.getDayOfMonth()+"":"0"+popDataPicker.getDayOfMonth())+"");
		ViewTreeObserver vto = popDataPicker.getViewTreeObserver(); 
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
    		@SuppressWarnings("deprecation")
			public void onGlobalLayout() { 
    			// One-shot: removed on its first call, so the label sizes are fixed from the first
    			// layout; the screen width comes from ScreenUtils and is split into seven columns.
    			popDataPicker.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
    			height = popDataPicker.getHeight(); 
    			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/7,height/3);
    			
    			popDateYear.setLayoutParams(params);
    			popDateMouth.setLayoutParams(params);
    			popDateDay.setLayoutParams(params);
    			 
    		}
		}); 
    	
    	
    	// 24-hour mode keeps getCurrentHour within 0–23, which fits the two-digit hour label.
    	popTimePicker.setIs24HourView(true);
    	TimeListener times = new TimeListener();
		popTimePicker.setOnTimeChangedListener(times);
		// Hour and minute get a leading zero below 10, so hour 7 and minute 5 show as 07 and 05.
		if (popTimePicker.getCurrentHour() < 10) {
			popTimeHour.setText("0" + popTimePicker.getCurrentHour());
		} else {
			popTimeHour.setText("" + popTimePicker.getCurrentHour());
		}
		if (popTimePicker.getCurrentMinute() < 10) {
			popTimeMin.setText("0" + popTimePicker.getCurrentMinute());
		} else {
			popTimeMin.setText("" + popTimePicker.getCurrentMinute());
		}
		
		ViewTreeObserver vtoTime = popTimePicker.getViewTreeObserver(); 
		vtoTime.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@SuppressWarnings("deprecation")
			public void onGlobalLayout() { 
				// Time labels take a ninth of the screen width and a third of the time picker's
				// height.
				popTimePicker.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
				height = popTimePicker.getHeight(); 
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context)/9,height/3);
				
				popTimeHour.setLayoutParams(params);
				popTimeMin.setLayoutParams(params);
				
			}
		}); 

	}
	
	public TextView getPopDateDay(){
		return popDateDay;
	}
	public TextView getPopDateMouth(){
		return popDateMouth;
	}
	
	public void initDate(int y,int m,int d){
		
		// The date labels follow the picker only after this call, because init is where their
		// listener is attached.
		popDataPicker.init(y, m, d, new OnDateChangedListeners());

	}
	
	public class OnDateChangedListeners implements DatePicker.OnDateChangedListener{
		
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			popDateYear.setText(popDataPicker.getYear()+"");
			popDateMouth.setText((popDataPicker.getMonth()+1)+"");
			// The day is not zero-padded here, unlike the value seeded in the constructor.
			popDateDay.setText(popDataPicker.getDayOfMonth()+"");
			
		}
	}
	
	public void setDatePickerDividerColor(int color) {  
        // Only the date picker's spinners are recolored, and only if its view tree is nested as
        // these casts expect.
        LinearLayout llFirst = (LinearLayout) popDataPicker.getChildAt(0);  
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);  
        for (int i = 0; i < mSpinners.getChildCount(); i++) {  
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);  
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();// 利用反射，拿到系统资源  
            for (Field pf : pickerFields) {  
                // Any reflection failure is only printed, and that spinner keeps its divider.
                if (pf.getName().equals("mSelectionDivider")) {  
                    pf.setAccessible(true);  
                    try {  
                        pf.set(picker, new ColorDrawable(getResources().getColor(color)));  
                    } catch (IllegalArgumentException e) {  
                        e.printStackTrace();  
                    } catch (Resources.NotFoundException e) {  
                        e.printStackTrace();  
                    } catch (IllegalAccessException e) {  
                        e.printStackTrace();  
                    }  
                    break;  
                }  
            }  
        }  
    }  
	public String getDate(){
		// Only the month is padded; year Y, month index 11 and day 3 give Y-12-3.
		return popDataPicker.getMonth()+1<10?
				(popDataPicker.getYear()+"-0"+(popDataPicker.getMonth()+1)+"-"+
		popDataPicker.getDayOfMonth()):(popDataPicker.getYear()+"-"+(popDataPicker.getMonth()+1)+"-"+
				popDataPicker.getDayOfMonth());
	}
	
	public long getLongDate(){
		// Same packing as MyDatePicker: year*100000 + month*1000 + day, which compares in date
		// order.
		return (long) (popDataPicker.getYear()*100000+((popDataPicker.getMonth()+1)*1000)+
				popDataPicker.getDayOfMonth());
	}
	
	public String getTime(){
		String h,m;
		// Formats as HH:mm; hour 9 and minute 30 give 09:30.
		if (popTimePicker.getCurrentHour() < 10) {
			h="0" + popTimePicker.getCurrentHour();
		} else {
			h="" + popTimePicker.getCurrentHour();
		}
		if (popTimePicker.getCurrentMinute() < 10) {
			m="0" + popTimePicker.getCurrentMinute();
		} else {
			m="" + popTimePicker.getCurrentMinute();
		}
		return h+":"+m;
	}
	
	public View getCancelView(){
		return popCancel;
	}
	
	public View getSureView(){
		return popSure;
	}
	
	/**
	 * Unboxes the Integer from getCurrentHour.
	 */
	public int getHour(){
		return popTimePicker.getCurrentHour();
	}
	public int getMin(){
		return popTimePicker.getCurrentMinute();
	}
	
	public void setDatePickerSize(int width,int margin){
		resizePikcer(popDataPicker,width,margin);
	}
	
	public void setTimePickerSize(int width,int margin){
		// Applies the same resizing to the NumberPickers inside the TimePicker; which pickers are
		// found depends on findNumberPicker's early return.
		resizePikcer(popTimePicker,width,margin);
	}
	
	private void resizePikcer(FrameLayout tp,int width,int margin){
		List<NumberPicker> npList=findNumberPicker(tp);
		for(NumberPicker np:npList){
			resizeNumberPicker(np,width,margin);

		}
	}
	
	/**
	 * Collects NumberPickers among the direct children, but returns the first nested
	 * LinearLayout's non-empty list at once and drops any found earlier at this level.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup){
		List<NumberPicker> npList=new ArrayList<NumberPicker>();
		View child=null;
		if(null!=viewGroup){
			for(int i=0;i<viewGroup.getChildCount();i++){
				child=viewGroup.getChildAt(i);
				if(child instanceof NumberPicker){
					npList.add((NumberPicker)child);
				}
				else if(child instanceof LinearLayout){
					List<NumberPicker> result=findNumberPicker((ViewGroup)child);
					if(result.size()>0){
						return result;
					}
				}
			}
		}
		return npList;
	}
	
	private void resizeNumberPicker(NumberPicker np,int width,int margin){
		// Unlike MyDatePicker, the width is not stored, because the label sizes here come from the
		// screen width.
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(margin, 0, margin, 0);
		
		np.setLayoutParams(params);
	}
	
	
	/**
	 * Attached in the constructor, so the time labels stay in step with no further setup; it pads
	 * the callback's hour and minute the same way the constructor does.
	 */
	public class TimeListener implements TimePicker.OnTimeChangedListener {
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			if (hourOfDay < 10) {
				popTimeHour.setText("0" + hourOfDay);
			} else {
				popTimeHour.setText(hourOfDay + "");
			}
			if (minute < 10) {
				popTimeMin.setText("0" + minute);
			} else {
				popTimeMin.setText(minute + "");
			}
		}
	}
}
