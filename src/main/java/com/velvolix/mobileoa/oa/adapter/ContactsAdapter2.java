/*
 * Binds contact rows that show a name with a selected or unselected icon at its right edge. It
 * also implements SectionIndexer, matching list positions to the first character of each contact's
 * sort letters.
 */
package com.velvolix.mobileoa.oa.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.CommonViewHolder;
import com.velvolix.mobileoa.oa.adapter.ListAdapterHost.DefaultListAdapter;
import com.velvolix.mobileoa.oa.entity.ContactsEntity;

import java.util.List;

@SuppressLint("DefaultLocale")
public class ContactsAdapter2 extends DefaultListAdapter<ContactsEntity> implements SectionIndexer {

	
	private Drawable selectedIcon;
	private Drawable unselectedIcon;

	public ContactsAdapter2(Context ctx, List<ContactsEntity> lists, int layoutId) {
		super(ctx, lists, layoutId);
		
		selectedIcon = ctx.getResources().getDrawable(R.drawable.icon_select);
		unselectedIcon = ctx.getResources().getDrawable(R.drawable.icon_unselect);
		
		// setCompoundDrawables draws a drawable only within its bounds, so both icons get their
		// minimum size once here; every row then shares them.
		selectedIcon.setBounds(0, 0, selectedIcon.getMinimumWidth(),
				selectedIcon.getMinimumHeight());
		unselectedIcon.setBounds(0, 0, unselectedIcon.getMinimumWidth(),
				unselectedIcon.getMinimumHeight());
	}

	@Override
	protected void convert(CommonViewHolder vh, ContactsEntity item, int position) {
		TextView tag = (TextView) vh.findView(R.id.catalog);
		TextView name = (TextView) vh.findView(R.id.contact_name);
		name.setText(item.getName());
		if (item.isSel()) {
			name.setCompoundDrawables(null, null,
					selectedIcon, null);
		} else {
			name.setCompoundDrawables(null, null,
					unselectedIcon, null);
		}
		// The catalog header is hidden on every row, so no letter dividers appear.
		tag.setVisibility(View.GONE);
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = items.get(i).getSortLetters();
			// The upper-cased first character is compared as a char code. For example, section 65
			// ('A') matches the first contact whose sort letters start with 'a' or 'A'. If nothing
			// matches, the method returns -1.
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
			return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the raw char code of the first sort letter without upper-casing it; an empty
		// sort string makes charAt throw.
		return items.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
