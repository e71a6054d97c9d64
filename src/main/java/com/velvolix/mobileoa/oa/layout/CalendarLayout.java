/*
 * Builds a month calendar view: it inflates the layout, fills the weekday header grid with seven
 * fixed labels, and exposes the date grid, arrow buttons and title text so a caller can bind them.
 * initYearAndMonth fills the caller's year and month lists. getDays fills the caller's cell list
 * for one month, with blank leading cells and a selected flag for each day.
 */
package com.velvolix.mobileoa.oa.layout;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.oa.entity.WorkDateEntity.WorkDate;
import com.velvolix.mobileoa.oa.layout.base.BaseContentLayout;
import com.velvolix.mobileoa.oa.utils.DateUtils;

import java.util.List;

public class CalendarLayout extends BaseContentLayout {
	private GridView mainWeek;
	private GridView mainCalendar;
	private ImageView nextBtn;
	private ImageView lastBtn;
	private TextView dateText;

	public CalendarLayout(Context context) {
		super(context);

	}

	@Override
	protected int getContentId() {
		return R.layout.layout_calendar;
	}

	@Override
	protected void setContent(View v) {
		mainWeek = (GridView) v.findViewById(R.id.date_week);
		mainCalendar = (GridView) v.findViewById(R.id.date_pick);
		nextBtn = (ImageView) v.findViewById(R.id.next);
		lastBtn = (ImageView) v.findViewById(R.id.last);
		dateText = (TextView) v.findViewById(R.id.text);
		String[] weeks = { "日", "一", "二", "三", "四", "五", "六" };
		mainWeek.setAdapter(new ArrayAdapter(context, R.layout.item_week, weeks));
	}

	/**
	 * Clears and refills the caller's lists: years holds the current year and the next one, and
	 * months holds 1 to 12.
	 */
	public void initYearAndMonth(List<Integer> years, List<Integer> months) {
		setYear(years);
		setMonth(months);
	}

	private void setYear(List<Integer> years) {
		years.clear();
		for (int i = 0; i < 2; i++) {
			years.add(DateUtils.getCurrentYear() + i);
		}
	}

	private void setMonth(List<Integer> months) {
		months.clear();
		for (int i = 0; i < 12; i++) {
			months.add(i + 1);
		}
	}

	/**
	 * The weekday of the 1st is used as the number of leading blank cells, which have day 0 and no
	 * date. For example, a weekday of 3 and 30 days gives 33 cells, and cell 3 is day 1.
	 */
	public List<WorkDate> getDays(List<WorkDate> date, int year, int month,
			String dates) {
		date.clear();
		int weeks = DateUtils.getWeekOfDate(year + "-" + month + "-" + 1);
		int days = DateUtils.getDaysInMonth(year, month);
		for (int i = 0; i < weeks + days; i++) {
			WorkDate mWorkDate = new WorkDate();
			if (i < weeks) {
				mWorkDate.setDay(0);
			} else {
				mWorkDate.setDay(i + 1 - weeks);
				mWorkDate.setYear(year);
				mWorkDate.setMonth(month);
				mWorkDate.setWeek(DateUtils.getWeekOfDate(year + "-" + month
						+ "-" + mWorkDate.getDay()));
				mWorkDate.setSelect(true);
				String monthDate = mWorkDate.getMonth() > 9 ? mWorkDate
						.getMonth() + "" : "0" + mWorkDate.getMonth();
				String dayDate = mWorkDate.getDay() > 9 ? mWorkDate.getDay()
						+ "" : "0" + mWorkDate.getDay();
				// realDate is zero-padded, so month 3, day 5 becomes year-03-05, which lets it
				// match entries inside the dates string.
				mWorkDate.setRealDate(mWorkDate.getYear() + "-" + monthDate
						+ "-" + dayDate);
				// A day is selected only if its date appears in dates.
				if (dates.indexOf(mWorkDate.getRealDate()) < 0) {
					mWorkDate.setSelect(false);
				}
				// When dates is exactly "[]", every day whose week value is neither 0 nor 6 is
				// selected anyway.
				if (mWorkDate.getWeek() != 0 && "[]".equals(dates)) {
					if (6 != mWorkDate.getWeek()) {
						mWorkDate.setSelect(true);
					}
				}
			}
			date.add(mWorkDate);
		}
		return date;
	}

	public GridView getMainCalendar() {
		return mainCalendar;
	}

	public ImageView getNextBtn() {
		return nextBtn;
	}

	public ImageView getLastBtn() {
		return lastBtn;
	}

	public TextView getDateText() {
		return dateText;
	}

}
