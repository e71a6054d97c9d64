/*
 * Adds one ApprovalListsResult to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 审批列表主实体类
 */
public class ApprovalListsEntity extends BaseEntity {
    /**
     * Null until setResult is called.
     */
    private ApprovalListsResult result;

    public ApprovalListsResult getResult() {
        return result;
    }

    public void setResult(ApprovalListsResult result) {
        this.result = result;
    }

}
