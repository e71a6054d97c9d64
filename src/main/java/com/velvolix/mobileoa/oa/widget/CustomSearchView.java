/*
 * Compound search box that inflates a layout holding a search icon and a single-line text field.
 * It exposes the field so callers can read its trimmed text or attach a listener for the
 * keyboard's search key. Focus drives the icon: it hides while the field is focused and comes
 * back, with the text cleared, once focus leaves.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velvolix.mobileoa.R;

public class CustomSearchView extends RelativeLayout {

	private View views;
	private EditText searchText;
	private TextView iconSearch;

	public CustomSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.layout_search, this);

		iconSearch = (TextView) findViewById(R.id.icon_search);
		searchText = (EditText) findViewById(R.id.search_text);
		// Makes the keyboard show a search action, which is the event the listener passed to
		// search() receives.
		searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchText.setInputType(InputType.TYPE_CLASS_TEXT);

		initAction();
	}

	public EditText getSearch(){
		return searchText;
	}
	
	private void initAction() {
		
		searchText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					iconSearch.setVisibility(View.GONE);
				}else {
					iconSearch.setVisibility(View.VISIBLE);
					// Leaving the field discards the query, so getSearchText returns an empty
					// string after focus moves away.
					searchText.setText("");
				}
			}
		});
	}
	
	public String getSearchText(){
		// Trimming means a query of only spaces reads as empty.
		return searchText.getText().toString().trim();
	}
	
	public void search(OnEditorActionListener onEditor){
		searchText.setOnEditorActionListener(onEditor);
	}

}
