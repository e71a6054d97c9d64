/*
 * Base adapter that holds a list of items and one row layout, recycles rows through
 * CommonViewHolder, and leaves binding to subclasses through convert. getView fetches or creates
 * the holder, passes it the item at that position, and returns the holder's root view.
 */
package com.velvolix.mobileoa.oa.adapter.ListAdapterHost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.velvolix.mobileoa.R;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Held by reference rather than copied, so changes made by the owner show up once the adapter
     * is told its data changed.
     */
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    protected int layoutId;
    protected DisplayImageOptions imageOptions;

    public BaseListAdapter(Context context, List<T> items, int layoutId) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.layoutId = layoutId;
        // Shared image options for subclasses. The launcher icon is shown while loading, for an
        // empty URI and on failure, with memory and disk caching and EXIF orientation taken into
        // account.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(convertView, context, parent, layoutId, position);
        convert(holder, items.get(position), position);
        return holder.getItemView();
    }

    /**
     * Called for every row shown, new or recycled, so an implementation must set every view state
     * it might change.
     */
    protected abstract void convert(CommonViewHolder holder, T item, int position);
}
