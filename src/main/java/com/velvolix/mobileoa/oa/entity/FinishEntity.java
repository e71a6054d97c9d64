package com.velvolix.mobileoa.oa.entity;

/**
 * Posted to close the open screens when flag is true (logout).
 */
public class FinishEntity {
    private boolean flag;

    public FinishEntity(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }
}
