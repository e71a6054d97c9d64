/*
 * Adapter that inflates the given layout for every item and binds nothing, so each row shows the
 * layout unchanged.
 */
package com.velvolix.mobileoa.oa.adapter.ListAdapterHost;

import android.content.Context;

import java.util.List;

public class DefaultListAdapter<T> extends BaseListAdapter<T> {

    public DefaultListAdapter(Context context, List<T> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    protected void convert(CommonViewHolder holder, T item, int position) {

    }
}
