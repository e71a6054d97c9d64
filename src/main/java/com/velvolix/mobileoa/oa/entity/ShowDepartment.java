/*
 * Pairs a department name with an int objectId, with no base class.
 */
package com.velvolix.mobileoa.oa.entity;

public class ShowDepartment {
    private String departmentName;
    /**
     * Defaults to 0 when never set; the name defaults to null.
     */
    private int objectId;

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
}
