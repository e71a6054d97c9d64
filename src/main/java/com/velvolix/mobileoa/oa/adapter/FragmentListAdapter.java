package com.velvolix.mobileoa.oa.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.m;

import java.util.List;

public class FragmentListAdapter<T> extends m {

	private List<T> items;
	/**
	 * The list is kept as passed; each element must be a Fragment or the cast in a fails.
	 */
	public FragmentListAdapter(k fm,List<T> list) {
		super(fm);
		items=list;
	}
	@Override
	public Fragment a(int position) {
		return (Fragment)items.get(position);
	}
	@Override
	public int b() {
		return items.size();
	}

}
