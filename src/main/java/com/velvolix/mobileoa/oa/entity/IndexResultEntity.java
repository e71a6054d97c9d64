/*
 * A home-page result holding four lists: approvals, indexs, missions and reports. All four use the
 * same Items type. Items carries every field any of those lists may use, so a field that a given
 * item lacks stays null or 0. No list is copied or checked here.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class IndexResultEntity {
    private List<Items> approvals;
    /**
     * Named indexs as it stands; null until set, like the other three lists.
     */
    private List<Items> indexs;
    private List<Items> missions;
    private List<Items> reports;

    public List<Items> getApprovals() {
        return approvals;
    }

    public void setApprovals(List<Items> approvals) {
        this.approvals = approvals;
    }

    public List<Items> getIndexs() {
        return indexs;
    }

    public void setIndexs(List<Items> indexs) {
        this.indexs = indexs;
    }

    public List<Items> getMissions() {
        return missions;
    }

    public void setMissions(List<Items> missions) {
        this.missions = missions;
    }

    public List<Items> getReports() {
        return reports;
    }

    public void setReports(List<Items> reports) {
        this.reports = reports;
    }

    /**
     * A flat record covering all four lists: address, amounts, dates, names, ids, type codes and
     * an image path.
     */
    public static class Items {
        private String address;
        /**
         * An int colour value; 0 when unset.
         */
        private int color;
        private String createDate;
        private String deadline;
        /**
         * evectionNum, leaveNum, money and workNum are Strings, so numeric use needs parsing, and
         * text that is not a number throws NumberFormatException from Double.parseDouble.
         */
        private String evectionNum;
        private String genre;
        private String leaveNum;
        private String mold;
        private String money;
        private String nickName;
        /**
         * A long, unlike the int ids in Members and SelectDepartmentResult.
         */
        private long objectId;
        private String reportMotif;
        /**
         * A String status, while type and subcategories are ints.
         */
        private String status;
        /**
         * An int with default 0; nothing here names its values.
         */
        private int subcategories;
        private String taskTitle;
        /**
         * time, createDate, deadline and workDate are all raw Strings; none is parsed or checked
         * here.
         */
        private String time;
        /**
         * An int type code with default 0, separate from genre and mold, which are Strings.
         */
        private int type;
        /**
         * An image path or address kept as a String; nothing here loads or checks it.
         */
        private String userImg;
        private String workDate;
        private String workNum;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }

        public String getEvectionNum() {
            return evectionNum;
        }

        public void setEvectionNum(String evectionNum) {
            this.evectionNum = evectionNum;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        public String getLeaveNum() {
            return leaveNum;
        }

        public void setLeaveNum(String leaveNum) {
            this.leaveNum = leaveNum;
        }

        public String getMold() {
            return mold;
        }

        public void setMold(String mold) {
            this.mold = mold;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public long getObjectId() {
            return objectId;
        }

        public void setObjectId(long objectId) {
            this.objectId = objectId;
        }

        public String getReportMotif() {
            return reportMotif;
        }

        public void setReportMotif(String reportMotif) {
            this.reportMotif = reportMotif;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getSubcategories() {
            return subcategories;
        }

        public void setSubcategories(int subcategories) {
            this.subcategories = subcategories;
        }

        public String getTaskTitle() {
            return taskTitle;
        }

        public void setTaskTitle(String taskTitle) {
            this.taskTitle = taskTitle;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserImg() {
            return userImg;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public String getWorkDate() {
            return workDate;
        }

        public void setWorkDate(String workDate) {
            this.workDate = workDate;
        }

        public String getWorkNum() {
            return workNum;
        }

        public void setWorkNum(String workNum) {
            this.workNum = workNum;
        }
    }
}
