/*
 * Holds contact search results grouped by department: a list of departments, each with a name and
 * a list of members carrying mobile, nickname and picture path text. The class is its own
 * BaseDataEntity type parameter, and nesting goes three levels, from the entity to Department to
 * Member.
 */
package com.velvolix.mobileoa.oa.entity.contacts;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class ContactsSearchEntity extends BaseDataEntity<ContactsSearchEntity> {
    /**
     * Null until set; a null list and an empty one are distinct here, so callers must check for
     * both.
     */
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
         * members keeps the order and the reference of the list it was given.
         */
        private List<Member> members;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public List<Member> getMembers() {
            return members;
        }

        public void setMembers(List<Member> members) {
            this.members = members;
        }

        public static class Member {
            private String mobile;
            private String nickName;
            private String picturePath;

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }
        }
    }
}
