/*
 * A popup drop-down list whose width is given in dp and whose height wraps its content. addItems
 * replaces the list the adapter reads, and addItemsIcon adds optional icons that are matched to
 * items by position. Clicks reach the caller through setOnItemClickListener, and showAsDropDown
 * opens the menu under an anchor with only a horizontal offset.
 */
package com.velvolix.mobileoa.oa.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velvolix.mobileoa.oa.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：下拉菜单，宽度以 dp 计；每项一行文字，可带图标
 */
public class PopMenu extends PopupWindow {
    private final Context context;
    private final ListView listView;
    /**
     * The adapter reads this exact list, so it is edited in place through clear and add, and each
     * edit is followed by notifyDataSetChanged.
     */
    private final List<String> items = new ArrayList<>();
    private int[] icons;

    public PopMenu(Context context, int width) {
        // Width is converted from dp so the menu keeps the same physical width on any screen
        // density.
        super(DensityUtils.dip2px(context, width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.context = context;
        listView = new ListView(context);
        // Subclassed so each row gets dark text and, when an icon exists for its position, a 24dp
        // icon on its left with 8dp padding.
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(0xff333333);
                // The icon array may be shorter than the items, and rows past its end get no icon;
                // for example, 3 items with 2 icons leave the third row without one.
                if (icons != null && position < icons.length) {
                    android.graphics.drawable.Drawable icon = getContext().getResources().getDrawable(icons[position]);
                    int size = DensityUtils.dip2px(getContext(), 24);
                    // setCompoundDrawables draws nothing without explicit bounds, so the icon is
                    // sized here first.
                    icon.setBounds(0, 0, size, size);
                    view.setCompoundDrawables(icon, null, null, null);
                    view.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 8));
                }
                return view;
            }
        });
        setContentView(listView);
        // Being focusable and outside-touchable with a non-null background lets a tap outside the
        // popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    /**
     * Replaces rather than appends the current items, and an empty array empties the menu.
     */
    public void addItems(String[] names) {
        items.clear();
        for (String name : names) {
            items.add(name);
        }
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Icons may be set before or after the items, and the list redraws right away.
     */
    public void addItemsIcon(int[] iconIds) {
        icons = iconIds;
        ((ArrayAdapter<?>) listView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Swaps the plain white background set in the constructor for a drawable resource.
     */
    public void setBg(int resId) {
        setBackgroundDrawable(context.getResources().getDrawable(resId));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    /**
     * Shorthand for the three-argument form with a vertical offset of 0.
     */
    public void showAsDropDown(View anchor, int xoff) {
        super.showAsDropDown(anchor, xoff, 0);
    }
}
