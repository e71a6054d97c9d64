package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that scrolls a linked view along with it, e.g. a table's header with its
 * body.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private View scrollView;

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollView(View view) {
		scrollView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollView != null && scrollView.getScrollX() != l) {
			scrollView.scrollTo(l, scrollView.getScrollY());
		}
	}
}
