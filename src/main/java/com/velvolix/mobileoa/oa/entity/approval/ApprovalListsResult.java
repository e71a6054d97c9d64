/*
 * Holds a list of approval entries, each pairing an int objectId with a flow name.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import java.util.List;

public class ApprovalListsResult {
    private List<Approves> approves;

    public List<Approves> getApproves() {
        return approves;
    }

    public void setApproves(List<Approves> approves) {
        this.approves = approves;
    }

    public static class Approves {
        /**
         * objectId reads 0 when never set, so a 0 cannot tell an unset entry from one set to 0.
         */
        private int objectId;
        private String flowName;

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }
    }
}
