/*
 * Wraps the list of MyApprovalStepEntity nodes passed to the constructor; the reference is kept as
 * given, not copied, so a null list stays null.
 */
package com.velvolix.mobileoa.oa.event;

import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;

import java.util.List;

public class MyApprovalStepEvent {
    private List<MyApprovalStepEntity> nodes;

    public MyApprovalStepEvent(List<MyApprovalStepEntity> nodes) {
        this.nodes = nodes;
    }

    public List<MyApprovalStepEntity> getNodes() {
        return nodes;
    }

    public void setNodes(List<MyApprovalStepEntity> nodes) {
        this.nodes = nodes;
    }
}
