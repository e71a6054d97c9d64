/*
 * One work-log row: a long id, a department name, a work type, and start and end work values kept
 * as Strings.
 */
package com.velvolix.mobileoa.oa.entity;

public class MyWorkLogEntity {
    private String departmentName;
    /**
     * endWork and startWork are raw Strings, so comparing them as times or dates needs parsing
     * first.
     */
    private String endWork;
    /**
     * A long id; 0 when never set.
     */
    private long id;
    private String startWork;
    private String workType;

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getEndWork() {
        return endWork;
    }

    public void setEndWork(String endWork) {
        this.endWork = endWork;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStartWork() {
        return startWork;
    }

    public void setStartWork(String startWork) {
        this.startWork = startWork;
    }

    public String getWorkType() {
        return workType;
    }

    public void setWorkType(String workType) {
        this.workType = workType;
    }
}
