package com.velvolix.mobileoa.oa.event;

/**
 * The type and status filters picked for a list: left is the type, right the status.
 */
public class TypeStatusEvent {
    private int typeCode;
    private int left;
    private int right;

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }
}
