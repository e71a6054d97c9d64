/*
 * Pairs a name with an int count, num, which reads 0 until set; both values are stored as given.
 */
package com.velvolix.mobileoa.oa.entity.checkwork;

public class RegHistoryEntity {
    private String name;
    private int num;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
