/*
 * Carries the detail of one approval request as flat fields: who sent it and when, its content,
 * remark and status, and counts and amounts tied to its kind. Every field has only a plain getter
 * and setter, so the object holds exactly what was set, with no derived values or checks. Most
 * fields are strings, including number-like ones such as money, leaveNum and workNum, while color,
 * invoiceCount and orderNum are ints.
 */
package com.velvolix.mobileoa.oa.entity.approval;

public class DetailApprovalApproval {
    private String address;
    /**
     * color is an int with no range check and reads 0 when never set.
     */
    private int color;
    private String content;
    private String createDate;
    private String evectionNum;
    private String genre;
    /**
     * invoiceCount and orderNum are ints that read 0 when never set, so an unset value and a real
     * 0 look the same.
     */
    private int invoiceCount;
    private String leaveNum;
    private String mold;
    /**
     * money is a String, so it is kept exactly as text; any arithmetic needs a parse first, and a
     * parse fails on non-numeric text.
     */
    private String money;
    private String nickName;
    private int orderNum;
    private String projectName;
    private String remark;
    private String status;
    /**
     * time is text with no format enforced here.
     */
    private String time;
    private String userImg;
    /**
     * workDate is a single String here, unlike the list of the same name in WorkDateEntity.
     */
    private String workDate;
    private String workJob;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public int getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(int invoiceCount) {
        this.invoiceCount = invoiceCount;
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

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getWorkJob() {
        return workJob;
    }

    public void setWorkJob(String workJob) {
        this.workJob = workJob;
    }

    public String getWorkNum() {
        return workNum;
    }

    public void setWorkNum(String workNum) {
        this.workNum = workNum;
    }
}
