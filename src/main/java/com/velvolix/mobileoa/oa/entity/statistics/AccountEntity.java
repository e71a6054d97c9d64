/*
 * Carries attendance statistics as data on top of BaseDataEntity: a double total, several int
 * counters and two lists of Account entries, each reached through a plain getter and setter. No
 * method computes or cross-checks any value.
 */
package com.velvolix.mobileoa.oa.entity.statistics;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class AccountEntity extends BaseDataEntity<AccountEntity> {
    /**
     * Double, unlike the int counters; nothing here derives it from the counters or the lists.
     */
    private double total;
    /**
     * leaveCount and leavesCount are independent fields; no code keeps either equal to the other
     * or to the size of leaves.
     */
    private int leaveCount;
    private int leavesCount;
    /**
     * Both lists share the Account element type and are null until set; the setters store the
     * given reference.
     */
    private List<Account> account;
    private List<Account> leaves;
    private int absentismCount;
    private int lateCount;
    private int normalCount;


    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public List<Account> getAccount() {
        return account;
    }

    public void setAccount(List<Account> account) {
        this.account = account;
    }

    public List<Account> getLeaves() {
        return leaves;
    }

    public void setLeaves(List<Account> leaves) {
        this.leaves = leaves;
    }

    public int getLeaveCount() {
        return leaveCount;
    }

    public void setLeaveCount(int leaveCount) {
        this.leaveCount = leaveCount;
    }

    public int getLeavesCount() {
        return leavesCount;
    }

    public void setLeavesCount(int leavesCount) {
        this.leavesCount = leavesCount;
    }

    public int getAbsentismCount() {
        return absentismCount;
    }

    public void setAbsentismCount(int absentismCount) {
        this.absentismCount = absentismCount;
    }

    public int getLateCount() {
        return lateCount;
    }

    public void setLateCount(int lateCount) {
        this.lateCount = lateCount;
    }

    public int getNormalCount() {
        return normalCount;
    }

    public void setNormalCount(int normalCount) {
        this.normalCount = normalCount;
    }

    /**
     * Static, so it can be built without an outer AccountEntity. count is a double, letting a type
     * hold a fractional amount such as 1.5.
     */
    public static class Account {
        private String typeName;
        private double count;
        private int typeCode;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public double getCount() {
            return count;
        }

        public void setCount(double count) {
            this.count = count;
        }

        public int getTypeCode() {
            return typeCode;
        }

        public void setTypeCode(int typeCode) {
            this.typeCode = typeCode;
        }
    }
}
