/*
 * Holds four double counters, one each for day, week, month and year, on top of BaseDataEntity.
 * Each is set independently, starts at 0.0 and is never summed or derived from another here.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

public class TimeOverEntity extends BaseDataEntity<TimeOverEntity> {
    private double monthCount;
    private double dayCount;
    private double weekCount;
    private double yearCount;

    public double getWeekCount() {
        return weekCount;
    }

    public void setWeekCount(double weekCount) {
        this.weekCount = weekCount;
    }

    public double getYearCount() {
        return yearCount;
    }

    public void setYearCount(double yearCount) {
        this.yearCount = yearCount;
    }

    public double getDayCount() {
        return dayCount;
    }

    public void setDayCount(double dayCount) {
        this.dayCount = dayCount;
    }

    public double getMonthCount() {
        return monthCount;
    }

    public void setMonthCount(double monthCount) {
        this.monthCount = monthCount;
    }
}
