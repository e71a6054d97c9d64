package com.velvolix.mobileoa.oa.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 功能描述：日期工具。月份从 1 起；日期文本为 yyyy-MM-dd，显示文本不补零（如 2026年3月5日）。
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils {
    private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static Calendar now() {
        return Calendar.getInstance();
    }

    public static int getCurrentYear() {
        return now().get(Calendar.YEAR);
    }

    public static int getCurrentMonth() {
        return now().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return now().get(Calendar.DAY_OF_MONTH);
    }

    /** Today as yyyy-MM-dd. */
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Today packed as MyDatePicker.getLongDate packs a picked date. */
    public static long getCurrentLongDate() {
        return getCurrentYear() * 100000L + getCurrentMonth() * 1000L + getCurrentDay();
    }

    /** The time now as HH:mm. */
    public static String getCurrentTimeText() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    /** Today as shown, e.g. 2026年3月5日. */
    public static String getCurrentDateText() {
        return getCurrentYear() + "年" + getCurrentMonth() + "月" + getCurrentDay() + "日";
    }

    /** This month as the requests send it, e.g. 2026-3. */
    public static String getYearMonth() {
        return getCurrentYear() + "-" + getCurrentMonth();
    }

    /** This month as shown, e.g. 2026年3月. */
    public static String getYearMonthText() {
        return getCurrentYear() + "年" + getCurrentMonth() + "月";
    }

    /** This week's number in the year. */
    public static int getCurrentWeek() {
        return now().get(Calendar.WEEK_OF_YEAR);
    }

    /** How many weeks the year has. */
    public static int getWeeksOfYear(int year) {
        Calendar c = now();
        c.set(year, Calendar.DECEMBER, 31);
        return c.getActualMaximum(Calendar.WEEK_OF_YEAR);
    }

    /** The week number in the year of a y-M-d date. */
    public static int getWeekOfYear(String date) {
        Calendar c = now();
        c.setTime(parseDate(date));
        return c.get(Calendar.WEEK_OF_YEAR);
    }

    /** The weekday of a y-M-d date, 0 for Sunday to 6 for Saturday. */
    public static int getWeekOfDate(String date) {
        Calendar c = now();
        c.setTime(parseDate(date));
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** The number of days in a month (from 1) of a year. */
    public static int getDaysInMonth(int year, int month) {
        Calendar c = now();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The weekday's name, e.g. 星期一. */
    public static String getWeekdayText(Date date) {
        Calendar c = now();
        c.setTime(date);
        return WEEKDAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** Reads a y-M-d date, zero padding optional. */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-M-d").parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }
}
