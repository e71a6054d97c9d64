/*
 * Groups a company id with three lists of long ids for approval, task and report bubbles. Each
 * list starts empty rather than null, so a getter returns a usable list until a setter replaces
 * it. Getters hand out the live list, so adding to it changes this object.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告气泡
 *
 */
public class BubbleEntity {
    //公司ID
    private int companyId;
    //审核气泡
    private List<Long> approvalBubbleIds = new ArrayList<Long>();
    //任务气泡
    private List<Long> taskBubbleIds = new ArrayList<Long>();
    //汇报气泡
    private List<Long> reportBubbleIds = new ArrayList<Long>();

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public List<Long> getApprovalBubbleIds() {
        return approvalBubbleIds;
    }

    /**
     * Setters keep whatever list is passed, null included.
     */
    public void setApprovalBubbleIds(List<Long> approvalBubbleIds) {
        this.approvalBubbleIds = approvalBubbleIds;
    }

    public List<Long> getTaskBubbleIds() {
        return taskBubbleIds;
    }

    public void setTaskBubbleIds(List<Long> taskBubbleIds) {
        this.taskBubbleIds = taskBubbleIds;
    }

    public List<Long> getReportBubbleIds() {
        return reportBubbleIds;
    }

    public void setReportBubbleIds(List<Long> reportBubbleIds) {
        this.reportBubbleIds = reportBubbleIds;
    }
}
