/*
 * A count of time taken for one type: whole days with a unit label and hours with their own unit
 * label. Each value only passes through its accessor.
 */
package com.velvolix.mobileoa.oa.entity;

public class OTEntity {
    /**
     * dayNum is an int and hourNum a double, so hours can hold fractions such as 1.5 while days
     * cannot.
     */
    private int dayNum;
    private String dayUnit;
    private double hourNum;
    /**
     * The unit labels are Strings stored apart from the numbers; nothing here joins them.
     */
    private String hourUnit;
    private String typeName;

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public String getDayUnit() {
        return dayUnit;
    }

    public void setDayUnit(String dayUnit) {
        this.dayUnit = dayUnit;
    }

    public double getHourNum() {
        return hourNum;
    }

    public void setHourNum(double hourNum) {
        this.hourNum = hourNum;
    }

    public String getHourUnit() {
        return hourUnit;
    }

    public void setHourUnit(String hourUnit) {
        this.hourUnit = hourUnit;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
