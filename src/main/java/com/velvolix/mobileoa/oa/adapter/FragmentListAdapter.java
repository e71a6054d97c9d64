package com.velvolix.mobileoa.oa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter<T> extends FragmentPagerAdapter {

	private List<T> items;
	/**
	 * The list is kept as passed; each element must be a Fragment or the cast in getItem fails.
	 */
	public FragmentListAdapter(FragmentManager fm,List<T> list) {
		super(fm);
		items=list;
	}
	@Override
	public Fragment getItem(int position) {
		return (Fragment)items.get(position);
	}
	@Override
	public int getCount() {
		return items.size();
	}

}
