/*
 * Labelled text-entry row that inflates a layout with a caption and an editable field and forces
 * the field to a sans-serif typeface. Setters change either text, and the getters hand out the
 * views themselves so callers can set hints, input types or listeners.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.mobileoa.R;

public class EditLayout extends LinearLayout{

	private TextView lable;
	private EditText edit;
	
	public EditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_edit, this);
		
		lable = (TextView) findViewById(R.id.edit_lable);
		edit = (EditText) findViewById(R.id.edit_edit);
		// The typeface is set in code, so it replaces whatever the inflated layout gives the
		// field.
		edit.setTypeface(Typeface.SANS_SERIF);
	}
	
	public void setLable(String text){
		lable.setText(text);
	}
	
	public void setEdit(String text){
		edit.setText(text);
	}
	
	public TextView getLable(){
		return lable;
	}
	
	public EditText getEdit(){
		return edit;
	}
}
