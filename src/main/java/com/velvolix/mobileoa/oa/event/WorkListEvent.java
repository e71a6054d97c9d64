package com.velvolix.mobileoa.oa.event;

/**
 * Posted after an item of a work tab changed (1 approvals, 2 tasks, 3 reports), so the lists
 * reload.
 */
public class WorkListEvent {
    private int tabId;

    public WorkListEvent(int tabId) {
        this.tabId = tabId;
    }

    public int getTabId() {
        return tabId;
    }
}
