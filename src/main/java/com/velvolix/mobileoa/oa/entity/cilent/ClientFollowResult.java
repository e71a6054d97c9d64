/*
 * Carries one customer together with the list of visits recorded against it. The outer class and
 * both nested classes implement Serializable, so the whole graph can be written with Java
 * serialization, provided the list put in visitors is itself of a serializable class such as
 * ArrayList. All nested values are strings and ints, so nothing else blocks serialization.
 */
package com.velvolix.mobileoa.oa.entity.cilent;

import java.io.Serializable;
import java.util.List;

public class ClientFollowResult implements Serializable {
    private Customer customer;
    /**
     * visitors keeps the reference it was given, so later changes to that list show here; it is
     * null until set.
     */
    private List<Visitors> visitors;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public List<Visitors> getVisitors() {
        return visitors;
    }

    public void setVisitors(List<Visitors> visitors) {
        this.visitors = visitors;
    }

    /**
     * Visitors describes one visit: an address, a nickname, a visit date, userImg text and an int
     * status.
     */
    public static class Visitors implements Serializable {
        private String address;
        private String nickName;
        private int status;
        private String userImg;
        private String visitDate;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public void setVisitDate(String visitDate) {
            this.visitDate = visitDate;
        }
    }

    /**
     * Customer holds the customer's ids, names, remark, phone, address and an int status.
     */
    public static class Customer implements Serializable {
        /**
         * memberId is an int apart from objectId; both read 0 when never set, so a 0 cannot mark
         * an id as unset.
         */
        private int memberId;

        public int getMemberId() {
            return memberId;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        private int objectId;
        private String name;
        private String type;
        private String remark;
        private String phone;
        private String nickName;
        /**
         * The field keeps its underscore, and its accessors are getCorporation_name and
         * setCorporation_name, so renaming the field also changes the names callers use.
         */
        private String corporation_name;
        private String address;
        /**
         * This status is separate from the int status in Visitors; setting one does not touch the
         * other.
         */
        private int status;

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getCorporation_name() {
            return corporation_name;
        }

        public void setCorporation_name(String corporation_name) {
            this.corporation_name = corporation_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
