/*
 * A department picker result: a list of Approve entries and a company name, spelled corportionName
 * as it stands.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class SelectDepartmentResult {
    private List<Approve> approve;
    private String corportionName;

    public List<Approve> getApprove() {
        return approve;
    }

    public void setApprove(List<Approve> approve) {
        this.approve = approve;
    }

    public String getCorportionName() {
        return corportionName;
    }

    public void setCorportionName(String corportionName) {
        this.corportionName = corportionName;
    }

    /**
     * One department entry with its int id, a parent id, an int status, and a local checked flag.
     */
    public static class Approve {
        private String departmentName;
        private int objectId;
        /**
         * parentId is a plain int; nothing here links it to another entry's objectId, so building
         * any tree is left to callers.
         */
        private int parentId;
        /**
         * An int status, unlike the String status in DetailTaskResult.
         */
        private int status;
        /**
         * Not filled by any shown server data; false until a setter changes it.
         */
        private boolean checked;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
