/*
 * Wraps one department's details: its name, its parent's name, and the leader's name and int id.
 */
package com.velvolix.mobileoa.oa.entity.department;

public class DepartmentByIdResult {
    /**
     * Null until setDepartment runs, so callers reading the nested fields must check it first.
     */
    private Department department;

    public Department getDepartment() {
        return department;
    }

    public void setDepartment(Department department) {
        this.department = department;
    }

    public static class Department {
        private String departmentName;
        private String departmentParentName;
        private String leaderName;
        /**
         * leaderId reads 0 when never set, while leaderName reads null; the two are set separately
         * and nothing here checks that they refer to the same person.
         */
        private int leaderId;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentParentName() {
            return departmentParentName;
        }

        public void setDepartmentParentName(String departmentParentName) {
            this.departmentParentName = departmentParentName;
        }

        public String getLeaderName() {
            return leaderName;
        }

        public void setLeaderName(String leaderName) {
            this.leaderName = leaderName;
        }

        public int getLeaderId() {
            return leaderId;
        }

        public void setLeaderId(int leaderId) {
            this.leaderId = leaderId;
        }
    }
}
