/*
 * A selectable scope option: a name, an int count and a checked flag.
 */
package com.velvolix.mobileoa.oa.entity;

public class ScopeEntity {
    private String name;
    /**
     * An int count with default 0; nothing here ties it to any list.
     */
    private int num;
    /**
     * A local flag, false by default.
     */
    private boolean check;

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
