/*
 * One step of an approval flow: a member, a node name and an order number. The class is
 * Serializable, and its toString output is the JSON-like text used for the step.
 */
package com.velvolix.mobileoa.oa.entity;

import java.io.Serializable;

/**
 * All fields are Strings or ints, so Java serialization needs no other types.
 */
public class MyApprovalStepEntity implements Serializable {
    private String memberName;
    private String nodeName;
    /**
     * An int position; nothing here checks that it is unique or starts at any set value.
     */
    private int orderId;
    private int memberId;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    /** The step as the flow's JSON node: what addOrUpdateFlow reads from nodeFlow. */
    @Override
    public String toString() {
        // Example: memberId 7, nodeName "Review", orderId 1 gives
        // {'memberId':7,'nodeName':'Review','orderId':1}. memberName is left out, and a null
        // nodeName appears as the text null inside quotes.
        return "{'memberId':" + memberId + ",'nodeName':'" + nodeName + "','orderId':" + orderId + "}";
    }
}
