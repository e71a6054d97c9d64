package com.velvolix.mobileoa.oa.event;

/**
 * Posted when an item's detail has been seen, with the item's id.
 */
public class RemoveSawEvent {
    private int objectId;

    public RemoveSawEvent(int objectId) {
        this.objectId = objectId;
    }

    public int getObjectId() {
        return objectId;
    }
}
