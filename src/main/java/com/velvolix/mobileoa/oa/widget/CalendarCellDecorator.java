/*
 * Callback contract that lets a caller restyle a calendar cell view for the date the cell shows.
 */
package com.velvolix.mobileoa.oa.widget;

import java.util.Date;

public interface CalendarCellDecorator {
    void decorate(CalendarCellView calendarCellView, Date date);
}
