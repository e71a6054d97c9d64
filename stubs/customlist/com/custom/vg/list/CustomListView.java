/*
 * Stand-in for the custom-vg-list library's CustomListView (a small view library, written from
 * its callers): lays out the adapter's views left to right in rows that wrap, with the given gaps,
 * and reports item clicks and long clicks by position.
 */
package com.custom.vg.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * setAdapter links the adapter back to this view, so the adapter's refresh() rebuilds the
 * children, one per position, each reporting its position as both position and id with a null
 * parent. Measuring and layout walk the children in the same order with the same wrap rule,
 * starting a new row only when a child would overflow a non-empty row.
 */
public class CustomListView extends ViewGroup {
    private CustomAdapter adapter;
    private int dividerHeight;
    private int dividerWidth;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
    }

    public void setAdapter(CustomAdapter adapter) {
        this.adapter = adapter;
        adapter.host = this;
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    void rebuild() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(null, v, position, position);
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return longClickListener != null
                            && longClickListener.onItemLongClick(null, v, position, position);
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + dividerHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + dividerWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, y + rowHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + dividerHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
