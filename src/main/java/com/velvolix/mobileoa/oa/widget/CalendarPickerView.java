/*
 * A self-drawn month calendar. init sets the allowed range and shows the current month, and the
 * FluentInitializer it returns can then select and show a date. Every change, whether from an
 * arrow, a selection or init, calls render, which rebuilds the title, the optional weekday header
 * and the week rows from scratch. Dates are Calendars truncated to midnight by dayOf, so equals
 * and before compare whole days.
 */
package com.velvolix.mobileoa.oa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolix.mobileoa.ResourceIds;

import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar of day cells between a first date (included) and a last one (excluded), with
 * arrows to the month before and after. Tapping a day asks the CellClickInterceptor first; when it
 * does not take the tap, the day becomes the selected one. Colours come from the
 * CalendarPickerView attributes of ResourceIds.
 */
public class CalendarPickerView extends LinearLayout {

	public interface CellClickInterceptor {
		/** True when the tap is handled and the day is not to be selected. */
		boolean onCellClicked(Date date);
	}

	/**
	 * withSelectedDate also moves the shown month to that date; the date is not checked against
	 * min and max, so a date outside them is highlighted but its cell cannot be tapped.
	 */
	public class FluentInitializer {
		public FluentInitializer withSelectedDate(Date date) {
			selected = dayOf(date);
			shown.setTime(date);
			render();
			return this;
		}
	}

	private final TextView title;
	private final LinearLayout grid;
	/**
	 * The month on display; only its year and month matter, because render starts from day 1.
	 */
	private final Calendar shown = Calendar.getInstance();
	private final int dividerColor;
	private final int titleTextColor;
	private final int headerTextColor;
	private final boolean displayHeader;
	private Calendar min;
	private Calendar max;
	/**
	 * Null until a date is set or tapped, and while it is null no cell is highlighted.
	 */
	private Calendar selected;
	private CellClickInterceptor interceptor;

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CalendarPickerView);
		// Each attribute falls back to the listed default when absent, and recycle must come after
		// the last read.
		setBackgroundColor(a.getColor(ResourceIds.Styleable.CalendarPickerView_android_background, Color.WHITE));
		dividerColor = a.getColor(ResourceIds.Styleable.CalendarPickerView_tsquare_dividerColor, 0xffdddddd);
		titleTextColor = a.getColor(ResourceIds.Styleable.CalendarPickerView_tsquare_titleTextColor, 0xff333333);
		headerTextColor = a.getColor(ResourceIds.Styleable.CalendarPickerView_tsquare_headerTextColor, 0xff888888);
		displayHeader = a.getBoolean(ResourceIds.Styleable.CalendarPickerView_tsquare_displayHeader, true);
		a.recycle();

		LinearLayout bar = new LinearLayout(context);
		bar.addView(arrow("‹", -1));
		title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setTextColor(titleTextColor);
		bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(arrow("›", 1));
		addView(bar);
		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		addView(grid);
	}

	/**
	 * Each arrow moves the shown month by months (−1 or +1) with no bound, so the user can browse
	 * beyond min and max, where cells are simply not selectable.
	 */
	private TextView arrow(String text, final int months) {
		TextView arrow = new TextView(getContext());
		arrow.setText(text);
		arrow.setPadding(32, 16, 32, 16);
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shown.add(Calendar.MONTH, months);
				render();
			}
		});
		return arrow;
	}

	/**
	 * Truncates to midnight in the default time zone, so two dates on the same day compare equal.
	 */
	private static Calendar dayOf(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * maxDate is exclusive: init(Mar 1, Mar 31) leaves Mar 31 unselectable.
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		min = dayOf(minDate);
		max = dayOf(maxDate);
		// Opens on today's month, not on the month of minDate.
		shown.setTime(new Date());
		render();
		return new FluentInitializer();
	}

	public void setCellClickInterceptor(CellClickInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	/** Lets the calendar take the dialog's full width once the dialog shows. */
	public void fixDialogDimens() {
		// Has an effect only once the view has layout params, that is after it is attached; before
		// that it does nothing.
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null) {
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			setLayoutParams(params);
		}
	}

	private void render() {
		// Calendar months are 0-based, hence the +1.
		title.setText(shown.get(Calendar.YEAR) + "年" + (shown.get(Calendar.MONTH) + 1) + "月");
		grid.removeAllViews();
		if (displayHeader) {
			LinearLayout header = row();
			for (String day : new String[] { "日", "一", "二", "三", "四", "五", "六" }) {
				TextView cell = new TextView(getContext());
				cell.setText(day);
				cell.setGravity(Gravity.CENTER);
				cell.setTextColor(headerTextColor);
				header.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
		}
		Calendar day = dayOf(shown.getTime());
		day.set(Calendar.DAY_OF_MONTH, 1);
		// Remembered so that cells of the previous and next months can be told apart.
		int month = day.get(Calendar.MONTH);
		// Steps back to the Sunday on or before the 1st: if the 1st is a Wednesday, DAY_OF_WEEK is
		// 4, so the start moves back 3 days.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		// Today is truncated the same way, so equals can match a cell.
		Calendar today = dayOf(new Date());
		// A do-while because the first row always holds the 1st; rows are added until the next row
		// would start outside the month, which gives four to six rows.
		do {
			LinearLayout week = row();
			for (int i = 0; i < 7; i++) {
				// Each cell gets its own clone because day keeps moving.
				week.addView(cell((Calendar) day.clone(), day.get(Calendar.MONTH) == month, day.equals(today)),
						new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		} while (day.get(Calendar.MONTH) == month);
	}

	private LinearLayout row() {
		LinearLayout row = new LinearLayout(getContext());
		row.setBackgroundColor(dividerColor);
		// The one-pixel bottom padding lets the row's divider colour show as a line under the
		// cells.
		row.setPadding(0, 0, 0, 1);
		grid.addView(row);
		return row;
	}

	private CalendarCellView cell(final Calendar date, boolean currentMonth, boolean isToday) {
		final CalendarCellView cell = new CalendarCellView(getContext());
		// With min Mar 1 and max Mar 31, Mar 1 is selectable, while Mar 31 and any day of a
		// neighbouring month are not.
		boolean selectable = currentMonth && !date.before(min) && date.before(max);
		cell.setStates(selectable, currentMonth, isToday);
		cell.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
		cell.setPadding(0, 16, 0, 16);
		boolean isSelected = date.equals(selected);
		cell.setBackgroundColor(isSelected ? 0xff3f8ef0 : Color.WHITE);
		cell.setTextColor(isSelected ? Color.WHITE : selectable ? 0xff333333 : 0xffbbbbbb);
		cell.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The interceptor is asked only about selectable days, and returning true keeps
				// the current selection.
				if (cell.isSelectable() && (interceptor == null || !interceptor.onCellClicked(date.getTime()))) {
					selected = date;
					render();
				}
			}
		});
		return cell;
	}
}
