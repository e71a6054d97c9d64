package com.velvolix.mobileoa.oa.event;

/**
 * Asks the work list of a type to reload with a status filter.
 */
public class WorkListRefrash {
    private int type;
    private int status;

    public WorkListRefrash(int type, int status) {
        this.type = type;
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
