/*
 * Records one approver's entry on a request: a nickname, the check date, an opinion and a status,
 * all stored as strings exactly as set, with null for any field not set.
 */
package com.velvolix.mobileoa.oa.entity.approval;

public class DetailApprovalApprovedMemo {
    private String checkDate;
    private String nickName;
    private String opinion;
    private String status;

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOpinion() {
        return opinion;
    }

    public void setOpinion(String opinion) {
        this.opinion = opinion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
