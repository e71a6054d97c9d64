/*
 * Lists departments, each with a name, a string id and an int status, as a BaseDataEntity whose
 * type parameter is this class.
 */
package com.velvolix.mobileoa.oa.entity.department;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class DepartmentListEntity extends BaseDataEntity<DepartmentListEntity> {
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public static class Department {
        private String departmentName;
        /**
         * departmentId is a String here, while leaderId in DepartmentByIdResult is an int, so ids
         * from the two classes compare only after conversion.
         */
        private String departmentId;
        /**
         * status reads 0 when never set.
         */
        private int status;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
