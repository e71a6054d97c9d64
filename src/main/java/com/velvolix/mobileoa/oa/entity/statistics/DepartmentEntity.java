/*
 * Holds a list of departments with tree fields. Each carries an int level, a name, its own string
 * id and its parent's, and flags for having children, having a parent and being expanded. The
 * class is its own BaseDataEntity type parameter, and every field is set and read through plain
 * accessors.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class DepartmentEntity extends BaseDataEntity<DepartmentEntity> {
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    public static class Department {
        /**
         * level is stored as given, with no range check, and reads 0 when never set.
         */
        private int level;
        private String departmentName;
        /**
         * mhasChild and mhasParent are plain flags set apart from the ids; nothing here derives
         * them from departmentParentId or keeps them consistent with it.
         */
        private boolean mhasChild;
        /**
         * expanded starts false and changes only through setExpanded; it is not tied to any other
         * field.
         */
        private boolean expanded;
        private String departmentId;
        private String departmentParentId;
        private boolean mhasParent;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public boolean isMhasChild() {
            return mhasChild;
        }

        public void setMhasChild(boolean mhasChild) {
            this.mhasChild = mhasChild;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }

        public String getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(String departmentId) {
            this.departmentId = departmentId;
        }

        public String getDepartmentParentId() {
            return departmentParentId;
        }

        public void setDepartmentParentId(String departmentParentId) {
            this.departmentParentId = departmentParentId;
        }

        public boolean isMhasParent() {
            return mhasParent;
        }

        public void setMhasParent(boolean mhasParent) {
            this.mhasParent = mhasParent;
        }
    }
}
