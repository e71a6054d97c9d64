/*
 * Wraps one approval flow, Approve, with its flow and type names, numeric type, description, a
 * list of step nodes and a list of ShowDepartment entries.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.MyApprovalStepEntity;
import com.velvolix.mobileoa.oa.entity.ShowDepartment;
import java.util.List;

public class ApprovalEditResult {
    /**
     * Null until setApprove runs, so callers reading the nested fields must check it first.
     */
    private Approve approve;

    public Approve getApprove() {
        return approve;
    }

    public void setApprove(Approve approve) {
        this.approve = approve;
    }

    public static class Approve {
        private String flowName;
        private String typeName;
        /**
         * type holds a number alongside typeName; the two are set separately and nothing here
         * keeps them in step.
         */
        private int type;
        private String description;
        /**
         * nodes keeps the order of the list it was given, and the setter stores the reference as
         * is, so later changes to that list show here.
         */
        private List<MyApprovalStepEntity> nodes;
        private List<ShowDepartment> showDepartment;

        public String getFlowName() {
            return flowName;
        }

        public void setFlowName(String flowName) {
            this.flowName = flowName;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public List<MyApprovalStepEntity> getNodes() {
            return nodes;
        }

        public void setNodes(List<MyApprovalStepEntity> nodes) {
            this.nodes = nodes;
        }

        public List<ShowDepartment> getShowDepartment() {
            return showDepartment;
        }

        public void setShowDepartment(List<ShowDepartment> showDepartment) {
            this.showDepartment = showDepartment;
        }
    }
}
