/*
 * A company contact response whose generic argument is the class itself, so its data payload has
 * the same shape: a company name and count plus three lists of departments, friends and users.
 * Friendlist and Users mix server fields with three local UI flags, so the same objects carry list
 * selection state. Each list is null until set.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;
import java.util.List;

public class CompanyContactEntity extends BaseDataEntity<CompanyContactEntity> {
    /**
     * An int count held apart from the lists; nothing here keeps it equal to any list's size.
     */
    private int corporationCount;
    private String corporationName;
    private List<Department2> department2;
    private List<Friendlist> friendlist;
    private List<Users> users;

    public int getCorporationCount() {
        return corporationCount;
    }

    public void setCorporationCount(int corporationCount) {
        this.corporationCount = corporationCount;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public List<Department2> getDepartment2() {
        return department2;
    }

    public void setDepartment2(List<Department2> department2) {
        this.department2 = department2;
    }

    public List<Friendlist> getFriendlist() {
        return friendlist;
    }

    public void setFriendlist(List<Friendlist> friendlist) {
        this.friendlist = friendlist;
    }

    public List<Users> getUsers() {
        return users;
    }

    public void setUsers(List<Users> users) {
        this.users = users;
    }

    /**
     * A friend keyed by the int friendId, with a name, a phone and a picture path.
     */
    public static class Friendlist {
        private int friendId;
        private String name;
        private String phone;
        private String picturePath;
        /**
         * canSel, sel and showDelete all default to false and no setter touches another, so sel
         * can be true while canSel is false unless callers prevent it.
         */
        private boolean canSel;
        private boolean sel;
        private boolean showDelete;

        public int getFriendId() {
            return friendId;
        }

        public void setFriendId(int friendId) {
            this.friendId = friendId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public boolean isCanSel() {
            return canSel;
        }

        public void setCanSel(boolean canSel) {
            this.canSel = canSel;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public boolean isShowDelete() {
            return showDelete;
        }

        public void setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
        }
    }

    /**
     * A company member keyed by the int memberId, with a mobile, a nickname and a picture path; it
     * repeats the same three UI flags as Friendlist.
     */
    public static class Users {
        private String mobile;
        private String nickName;
        private String picturePath;
        private boolean canSel;
        private boolean sel;
        private boolean showDelete;
        /**
         * Users has memberId where Friendlist has friendId, so code handling both lists must read
         * a different id getter for each.
         */
        private int memberId;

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

        public boolean isCanSel() {
            return canSel;
        }

        public void setCanSel(boolean canSel) {
            this.canSel = canSel;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }

        public boolean isShowDelete() {
            return showDelete;
        }

        public void setShowDelete(boolean showDelete) {
            this.showDelete = showDelete;
        }

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }
    }

    /**
     * A department entry: an int id and a name.
     */
    public static class Department2 {
        private String departmentName;
        private int departmentId;

        public String getDepartmentName() {
            return departmentName;
        }

        public void setDepartmentName(String departmentName) {
            this.departmentName = departmentName;
        }

        public int getDepartmentId() {
            return departmentId;
        }

        public void setDepartmentId(int departmentId) {
            this.departmentId = departmentId;
        }
    }
}
