/*
 * A centred day cell that exposes three custom drawable states, so a state-list background can
 * style cells that are selectable, in the current month, or today. setStates stores the flags and
 * calls refreshDrawableState, which makes Android call onCreateDrawableState again.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.velvolix.mobileoa.ResourceIds;

/**
 * One day of CalendarPickerView. Its states (selectable, current month, today) are the
 * calendar_cell attributes of ResourceIds, so a state-list background can follow them.
 */
public class CalendarCellView extends TextView {
	private boolean selectable;
	private boolean currentMonth;
	private boolean today;

	public CalendarCellView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public void setStates(boolean selectable, boolean currentMonth, boolean today) {
		this.selectable = selectable;
		this.currentMonth = currentMonth;
		this.today = today;
		refreshDrawableState();
	}

	public boolean isSelectable() {
		return selectable;
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Reserves three extra slots, the most that can be added below, so mergeDrawableStates has
		// room; on is then trimmed to the number actually set.
		int[] state = super.onCreateDrawableState(extraSpace + 3);
		int[] ids = ResourceIds.Styleable.calendar_cell;
		int[] on = new int[3];
		int n = 0;
		if (selectable) {
			// The styleable array holds attribute ids, and the per-attribute constants index into
			// it.
			on[n++] = ids[ResourceIds.Styleable.calendar_cell_tsquare_state_selectable];
		}
		if (currentMonth) {
			on[n++] = ids[ResourceIds.Styleable.calendar_cell_tsquare_state_current_month];
		}
		if (today) {
			on[n++] = ids[ResourceIds.Styleable.calendar_cell_tsquare_state_today];
		}
		return mergeDrawableStates(state, java.util.Arrays.copyOf(on, n));
	}
}
