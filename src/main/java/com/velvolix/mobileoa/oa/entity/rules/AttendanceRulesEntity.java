/*
 * Holds attendance clocking rules as plain data on top of BaseDataEntity, parameterised with its
 * own type. It keeps a list of ClockingConfig entries plus one separate ClockingConfig. Every
 * method is a plain getter or setter, so no state is derived, checked or copied here.
 * ClockingConfig is an inner class bound to an enclosing instance of this class.
 */
package com.velvolix.mobileoa.oa.entity.rules;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class AttendanceRulesEntity extends BaseDataEntity<AttendanceRulesEntity> {
    /**
     * Null until setClockingConfigs is called; the setter keeps the caller's list reference, so
     * later changes to that list show through here.
     */
    private List<ClockingConfig> clockingConfigs;
    /**
     * Held apart from the list; nothing here ties it to, or copies it from, any element of
     * clockingConfigs.
     */
    private ClockingConfig clockingInConfig;

    public List<ClockingConfig> getClockingConfigs() {
        return clockingConfigs;
    }

    public void setClockingConfigs(List<ClockingConfig> clockingConfigs) {
        this.clockingConfigs = clockingConfigs;
    }

    public ClockingConfig getClockingInConfig() {
        return clockingInConfig;
    }

    public void setClockingInConfig(ClockingConfig clockingInConfig) {
        this.clockingInConfig = clockingInConfig;
    }

    /**
     * Not static, so every instance carries a hidden reference to an enclosing
     * AttendanceRulesEntity and must be created through one, for example rules.new
     * ClockingConfig().
     */
    public class ClockingConfig {
        /**
         * Address, ids, names, dates and scopes are all raw strings; this class never parses or
         * validates them, so their format rests with whoever fills them.
         */
        private String address;
        private String departmentIds;
        private String departments;
        private String goDate;
        private String lateScope;
        private String leaveScope;
        private String memberIds;
        private String memberNames;
        private String offDate;
        private String viewId;
        private String workDate;
        /**
         * Primitive fields start at 0 or 0.0, so an unset bias, clockingId or coordinate reads the
         * same as a real zero, e.g. latitude 0.0 and longitude 0.0.
         */
        private int bias;
        private long clockingId;
        private double latitude;
        private double longitude;

        public int getBias() {
            return bias;
        }

        public void setBias(int bias) {
            this.bias = bias;
        }

        public String getMemberIds() {
            return memberIds;
        }

        public void setMemberIds(String memberIds) {
            this.memberIds = memberIds;
        }

        public String getGoDate() {
            return goDate;
        }

        public void setGoDate(String goDate) {
            this.goDate = goDate;
        }

        public String getOffDate() {
            return offDate;
        }

        public void setOffDate(String offDate) {
            this.offDate = offDate;
        }

        public String getDepartments() {
            return departments;
        }

        public void setDepartments(String departments) {
            this.departments = departments;
        }

        public long getClockingId() {
            return clockingId;
        }

        public void setClockingId(long clockingId) {
            this.clockingId = clockingId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLeaveScope() {
            return leaveScope;
        }

        public void setLeaveScope(String leaveScope) {
            this.leaveScope = leaveScope;
        }

        public String getDepartmentIds() {
            return departmentIds;
        }

        public void setDepartmentIds(String departmentIds) {
            this.departmentIds = departmentIds;
        }

        public String getLateScope() {
            return lateScope;
        }

        public void setLateScope(String lateScope) {
            this.lateScope = lateScope;
        }

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public double getLongitude() {
            return longitude;
        }

        /**
         * Coordinates are stored as given, with no range check on either value.
         */
        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public String getMemberNames() {
            return memberNames;
        }

        public void setMemberNames(String memberNames) {
            this.memberNames = memberNames;
        }

        public String getViewId() {
            return viewId;
        }

        public void setViewId(String viewId) {
            this.viewId = viewId;
        }
    }
}
