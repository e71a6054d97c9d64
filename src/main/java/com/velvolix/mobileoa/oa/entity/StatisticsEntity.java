/*
 * One statistic: a name, a double value, a separate unit text and a flag for whether it responds
 * to clicks.
 */
package com.velvolix.mobileoa.oa.entity;

public class StatisticsEntity {
    private String name;
    /**
     * A double, so fractional values such as 2.5 are kept.
     */
    private double num;
    private String unit;
    /**
     * A local flag, false by default.
     */
    private boolean canClick;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isCanClick() {
        return canClick;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }
}
