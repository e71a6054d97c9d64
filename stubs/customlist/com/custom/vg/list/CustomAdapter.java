/*
 * Stand-in for the custom-vg-list library's adapter (a small view library, written from its
 * callers): a count, a view per position, and refresh() to rebuild the list that shows it.
 */
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {
    CustomListView host;

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public void refresh() {
        if (host != null) {
            host.rebuild();
        }
    }
}
