/*
 * Full-screen search popup: an EditText with a search key, a list backed by the caller's adapter,
 * and a sure text that closes the popup. Each editor action hides the keyboard and changes the
 * backdrop colour. The search action or Enter then passes the trimmed query to the caller's Search
 * callback and calls notifyDataSetChanged. The caller's search must update the adapter's data
 * before it returns, because the refresh runs right after it.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.utils.ToastUtils;

public class PopSearch {
	private PopupWindow popupWindow;
	private View view;
	private EditText editText;
	private ListView searchList;
	private LinearLayout rootView;
	private TextView sureTv;
	/**
	 * Owned by the caller; this class only attaches it to the list and notifies it.
	 */
	private DefaultListAdapter<?> adapter;
	private Context context;
	/**
	 * Receives each query; its work runs on the same thread before the list is refreshed.
	 */
	private Search mSearch;

	public PopSearch(Context context, DefaultListAdapter<?> adapter,
			OnItemClickListener listener, Search search) {
		this.context = context;
		this.adapter = adapter;
		this.mSearch = search;
		view = LayoutInflater.from(context).inflate(R.layout.layout_pop_search,
				null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		editText = (EditText) view.findViewById(R.id.search_et);
		searchList = (ListView) view.findViewById(R.id.search_list);
		rootView = (LinearLayout) view.findViewById(R.id.root_view);
		sureTv = (TextView) view.findViewById(R.id.sure_tv);
		// Makes the keyboard offer the search action that onEditorAction checks for.
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(listener);
		initAction();
	}

	public void showAtLocation(View parent) {
		popupWindow.showAtLocation(parent, Gravity.TOP, 0, 0);
	}

	public void setDismiss(OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	private void initAction() {
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Hides the keyboard using the popup view's window token before the query runs.
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// The backdrop colour changes on every editor action, not only on a search.
				view.setBackgroundColor(context.getResources().getColor(
						R.color.bg));
				// Searches only for the search action the field offers or an Enter key event; other
				// actions just hide the keyboard.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					mSearch.search(getSearchText());
					// Runs after search so the list shows what search put into the adapter's data.
					setData();
					// The toast repeats the query text, e.g. "  abc " shows as "abc".
					ToastUtils.showIfEnabled(context.getApplicationContext(),
							getSearchText());
				}
				// Returning false leaves the action unconsumed, so default editor handling still
				// runs.
				return false;
			}
		});

		// This listener does not consume touches on the root view and does not close the popup.
		rootView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// In this class, the sure text is the control that closes the popup; no touch listener
		// here closes it.
		sureTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public String getSearchText() {
		// Trimmed, so a query of spaces becomes the empty string and is still passed to search.
		return editText.getText().toString().trim();
	}

	public void setData() {
		// Refreshes the list from whatever the adapter holds now; it does not fetch data itself.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Callback that runs the query for the popup; it receives the trimmed text.
	 */
	public interface Search {
		public void search(String searchText);
	}

}
