package com.velvolix.mobileoa.oa.entity;

/**
 * A named type and its value, as the server lists types to pick from.
 */
public class TypeFindResult {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
