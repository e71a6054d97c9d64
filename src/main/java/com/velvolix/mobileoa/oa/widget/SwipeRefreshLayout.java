/*
 * Watches its first child. If that child is a list, it arms a pull only when the list is already
 * at its top. It steals the gesture once the finger has moved down far enough, and fires onRefresh
 * when the finger lifts. Separately, its scroll listener fires onLoad once the list shows its last
 * row. The refreshing and loading flags block repeat calls until the caller clears them with
 * setRefreshing(false) or setLoading(false), and while either is set a strip of colours is drawn
 * over the children.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Holds one list. Pulling it down from its top refreshes (OnRefreshListener); scrolling to its last
 * row loads more (OnLoadListener). Mode picks which of the two are on; a colour bar on top shows
 * while refreshing or loading.
 */
public class SwipeRefreshLayout extends FrameLayout implements AbsListView.OnScrollListener {

	public enum Mode {
		PULL_FROM_START, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private final Paint paint = new Paint();
	/**
	 * Pull distance in pixels, fixed at 64 dp rather than the platform touch slop; at density 2 it
	 * is 128 px.
	 */
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;
	private boolean refreshing;
	private boolean loading;
	private boolean loadNoFull;
	private int[] colors = { 0xff3f8ef0 };
	/**
	 * Y of the DOWN event when the pull was armed; -1 means the gesture started with the list
	 * scrolled away from its top and can never refresh.
	 */
	private float downY = -1;

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		touchSlop = (int) (64 * context.getResources().getDisplayMetrics().density);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		loadListener = listener;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** Whether a list shorter than the screen may load more. */
	public void setLoadNoFull(boolean loadNoFull) {
		this.loadNoFull = loadNoFull;
	}

	/** The bar's colours, as colour resources. */
	public void setColor(int c1, int c2, int c3, int c4) {
		// The arguments are resource ids, resolved to colour values here, so the bar then has four
		// equal segments.
		colors = new int[] { getResources().getColor(c1), getResources().getColor(c2),
				getResources().getColor(c3), getResources().getColor(c4) };
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		invalidate();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		invalidate();
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Only a list child gets this view as its scroll listener, so onScroll and loading more
		// work only for a list.
		if (child instanceof AbsListView) {
			((AbsListView) child).setOnScrollListener(this);
		}
	}

	private boolean listAtTop() {
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		// With no child, or a child that is not a list, the pull is always allowed.
		return !(child instanceof AbsListView) || !child.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = listAtTop() ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && ev.getY() - downY > touchSlop) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The distance is checked again at UP, so pulling past the slop and then back above it
			// does not refresh.
			if (downY >= 0 && ev.getY() - downY > touchSlop && !refreshing
					&& (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && refreshListener != null) {
				setRefreshing(true);
				refreshListener.onRefresh();
			}
			downY = -1;
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, 10 + 5 >= 15 means
		// the last row is on screen; an empty list never counts.
		boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// A list counts as full when it has rows off screen or has been scrolled; otherwise
		// loading needs loadNoFull.
		boolean full = visibleItemCount < totalItemCount || view.canScrollVertically(-1);
		if (atEnd && (full || loadNoFull) && !loading && !refreshing
				&& (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && loadListener != null) {
			setLoading(true);
			loadListener.onLoad();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (refreshing || loading) {
			float w = getWidth() / (float) colors.length;
			for (int i = 0; i < colors.length; i++) {
				paint.setColor(colors[i]);
				// Each bar is 8 px tall: at the bottom edge while loading, otherwise at the top;
				// if both flags are set, the bottom one wins.
				canvas.drawRect(i * w, loading ? getHeight() - 8 : 0, (i + 1) * w, loading ? getHeight() : 8, paint);
			}
		}
	}
}
