/*
 * Bottom paging bar, 45 dp high, with previous and next buttons and a page counter. init runs in
 * the constructor and looks up the three TextViews, so the listener setters and setPageNum can be
 * called right after construction. The caller decides what each click does and must call
 * setPageNum itself after changing pages.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.utils.DensityUtils;

/** 底部翻页的PopupWindow */
@SuppressLint("InflateParams")
public class FlipPopupWindow extends PopupWindow {
	private Context mContext;
	private TextView mPreviousPage;
	private TextView mNextPage;
	private TextView mPageNum;
	private View mView;

	public FlipPopupWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * The popup stores no page state; the caller's listener does the paging.
	 */
	public void setPreviousPageClickListener(OnClickListener onClickListener) {
		mPreviousPage.setOnClickListener(onClickListener);
	}

	public void setNextPageClickListener(OnClickListener onClickListener) {
		mNextPage.setOnClickListener(onClickListener);
	}

	/**
	 * Renders the current page in colour followed by "/total", e.g. setPageNum(2, 5) shows "2/5"
	 * with 2 coloured. The numbers are not checked, so 0 or a page past the total shows as given.
	 */
	public void setPageNum(int presentPage, int allPage) {
		mPageNum.setText(Html.fromHtml("<font color=\"#5ac0d6\">" + presentPage
				+ "</font>" + "/" + allPage));
	}

	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.popupwindow_flip, null);
		this.setFocusable(true);
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 45 dp is converted to pixels for the current screen density.
		this.setHeight(DensityUtils.dip2px(mContext, 45.0F));

		this.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.drawable.border_top_gray));
		this.setContentView(mView);
		this.setAnimationStyle(R.style.mystyle);
		// Lookups follow setContentView; the three setters depend on these fields being set here.
		mPreviousPage = (TextView) mView.findViewById(R.id.previous_page);
		mPageNum = (TextView) mView.findViewById(R.id.page_num);
		mNextPage = (TextView) mView.findViewById(R.id.next_page);
	}
}
