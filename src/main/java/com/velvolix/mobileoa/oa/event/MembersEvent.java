/*
 * Pairs a members name string with an int objectId, both set by the constructor and replaceable by
 * setters. No checks are made, so a null name is kept as given.
 */
package com.velvolix.mobileoa.oa.event;

public class MembersEvent {
    private String membersName;
    private int objectId;

    public MembersEvent(String membersName, int objectId) {
        this.membersName = membersName;
        this.objectId = objectId;
    }

    public String getMembersName() {
        return membersName;
    }

    public void setMembersName(String membersName) {
        this.membersName = membersName;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
