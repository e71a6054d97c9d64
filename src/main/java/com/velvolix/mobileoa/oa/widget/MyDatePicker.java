/*
 * Date picker panel with cancel and confirm views and three labels that mirror the picker's year,
 * month and day with Chinese unit suffixes. The constructor fills the labels from the picker's
 * starting date, then waits for the first layout to size each label to one third of the picker's
 * height. The listener that keeps the labels in step is attached only by initDate.
 * setDatePickerSize stores the column width that the label sizing reuses, so it must run before
 * that first layout. getDate and getLongDate read the picker directly.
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

import com.velvolix.mobileoa.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MyDatePicker extends LinearLayout{
	private TextView popCancel;
	private TextView popSure;
	
	private TextView popDateYear,popDateMouth,popDateDay;
	private DatePicker popDataPicker;
	/**
	 * height caches the picker's height from its first layout; width holds the last column width
	 * passed to setDatePickerSize and is reused as the label width.
	 */
	private int height;
	private int width;
	public DatePicker getPopDataPicker() {
		return popDataPicker;
	}


	public MyDatePicker(final Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_datepicker, this);
		
		popCancel = (TextView)findViewById(R.id.pop_cancel);
		popSure = (TextView)findViewById(R.id.pop_sure);
		popDataPicker = (DatePicker)findViewById(R.id.pop_dataPicker);
		
		popDateYear = (TextView)findViewById(R.id.pop_date_year);
		popDateMouth = (TextView)findViewById(R.id.pop_date_mouth);
		popDateDay = (TextView)findViewById(R.id.pop_date_day);
				
		
		popDateYear.setText(popDataPicker.getYear()+"年");
		// DatePicker months are zero-based, hence the +1; the day gets a leading zero below 10, so
		// day 5 shows as 05.
		popDateMouth.setText((popDataPicker.getMonth()+1)+"月");
		popDateDay.setText((popDataPicker.getDayOfMonth()>9?popDataPicker.getDayOfMonth()+"":"0"+popDataPicker.getDayOfMonth())+"日");
		ViewTreeObserver vto = popDataPicker.getViewTreeObserver(); 
    	vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
    		@SuppressWarnings("deprecation")
			public void onGlobalLayout() { 
    			// Removed at once so the sizing runs only after the first layout pass; width is
    			// whatever setDatePickerSize stored by then, or 0 if it was never called.
    			popDataPicker.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
    			height = popDataPicker.getHeight(); 
    			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height/3);
    			
    			popDateYear.setLayoutParams(params);
    			popDateMouth.setLayoutParams(params);
    			popDateDay.setLayoutParams(params);
    			 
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
		
		// Passing the listener through init is the only place it is attached, so the labels follow
		// the picker only after this call; m is zero-based like DatePicker's month.
		popDataPicker.init(y, m, d, new OnDateChangedListeners());

	}
	
	public class OnDateChangedListeners implements DatePicker.OnDateChangedListener{
		
		@Override
		public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			popDateYear.setText(popDataPicker.getYear()+"年");
			popDateMouth.setText((popDataPicker.getMonth()+1)+"月");
			// Unlike the constructor, the day is not zero-padded here, so day 5 shows as 5日.
			popDateDay.setText(popDataPicker.getDayOfMonth()+"日");
			
		}
	}
	
	public void setDatePickerDividerColor(int color) {  
        // Depends on the picker's first child being a LinearLayout whose first child holds only
        // NumberPicker spinners; any other view tree fails the casts.
        LinearLayout llFirst = (LinearLayout) popDataPicker.getChildAt(0);  
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);  
        for (int i = 0; i < mSpinners.getChildCount(); i++) {  
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);  
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();// 利用反射，拿到系统资源  
            for (Field pf : pickerFields) {  
                // Finds the divider drawable field by name and replaces it with a solid drawable
                // of the given color resource id; any failure is only printed, and that spinner
                // keeps its divider.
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
		// Only the month is padded; year Y, month index 2 and day 7 give Y-03-7.
		return popDataPicker.getMonth()+1<10?
				(popDataPicker.getYear()+"-0"+(popDataPicker.getMonth()+1)+"-"+
		popDataPicker.getDayOfMonth()):(popDataPicker.getYear()+"-"+(popDataPicker.getMonth()+1)+"-"+
				popDataPicker.getDayOfMonth());
	}
	
	public long getLongDate(){
		// Packs the date as year*100000 + month*1000 + day; year 2000, month index 2, day 7 give
		// 200003007. Since month*1000 stays below 100000 and the day stays below 1000, the numbers
		// compare in date order.
		return (long) (popDataPicker.getYear()*100000+((popDataPicker.getMonth()+1)*1000)+
				popDataPicker.getDayOfMonth());
	}
	
	public View getCancelView(){
		return popCancel;
	}
	
	public View getSureView(){
		return popSure;
	}
	
	public void setDatePickerSize(int width,int margin){
		resizePikcer(popDataPicker,width,margin);
	}
	
	private void resizePikcer(FrameLayout tp,int width,int margin){
		List<NumberPicker> npList=findNumberPicker(tp);
		// Every NumberPicker the search returns gets the same width and margins.
		for(NumberPicker np:npList){
			resizeNumberPicker(np,width,margin);

		}
	}
	
	/**
	 * Collects NumberPickers among the direct children, but on reaching a LinearLayout that
	 * contains any, it returns that nested list at once and drops pickers found earlier at this
	 * level.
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
		// Each call overwrites the width field that the layout listener later applies to the
		// labels.
		this.width = width;
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are horizontal only, so the spacing between columns is twice the margin.
		params.setMargins(margin, 0, margin, 0);
		
		np.setLayoutParams(params);
	}
}
