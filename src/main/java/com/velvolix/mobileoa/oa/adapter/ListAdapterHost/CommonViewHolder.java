/*
 * Row holder that inflates a layout once, tags the root view with itself so a recycled view
 * returns the same holder, and caches child views by id.
 */
package com.velvolix.mobileoa.oa.adapter.ListAdapterHost;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommonViewHolder {

    private final SparseArray<View> views;
    private View itemView;

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();
        // attachToRoot is false, so the parent's layout params apply without the row being added
        // here; the list adds it.
        this.itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        itemView.setTag(this);
    }

    public static CommonViewHolder get(View convertView, Context context, ViewGroup parent, int layoutId,
            int position) {
        // A non-null convertView must have been created by this class, since its tag is cast back
        // to a holder.
        return convertView == null ? new CommonViewHolder(context, parent, layoutId, position) :
                (CommonViewHolder) convertView.getTag();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A lookup that finds nothing stores null, so that id is searched again on the next call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }
}
