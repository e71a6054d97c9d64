/*
 * Holds a month's work-day strings in a list, as a BaseDataEntity whose type parameter is this
 * class. The nested WorkDate describes one calendar cell by year, month, day, week and a selection
 * flag.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class WorkDateEntity extends BaseDataEntity<WorkDateEntity> {
    /** The month's work days, as yyyy-MM-dd; empty when the month keeps the default week. */
    private List<String> workDate;

    public List<String> getWorkDate() {
        return workDate;
    }

    public void setWorkDate(List<String> workDate) {
        this.workDate = workDate;
    }

    /** The work days as the calendar reads them: "[]" for the default week. */
    @Override
    public String toString() {
        // List.toString joins the entries in brackets with a comma and a space, so entries a and b
        // give "[a, b]"; a null list gives the same text as an empty one.
        return workDate == null ? "[]" : workDate.toString();
    }

    /**
     * WorkDate is not used by the list above, which holds plain strings; realDate is stored as
     * given, with no check against year, month and day.
     */
    public static class WorkDate {
        private int day;
        private int month;
        private String realDate;
        private int week;
        private int year;
        /**
         * select starts false and changes only through setSelect.
         */
        private boolean select;

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public String getRealDate() {
            return realDate;
        }

        public void setRealDate(String realDate) {
            this.realDate = realDate;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
