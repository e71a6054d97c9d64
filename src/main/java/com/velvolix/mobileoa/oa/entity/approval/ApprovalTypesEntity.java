/*
 * Adds one ApprovalTypesResult to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 审批类型实体类
 */
public class ApprovalTypesEntity extends BaseEntity {

    /**
     * Null until setResult is called.
     */
    private ApprovalTypesResult result;

    public ApprovalTypesResult getResult() {
        return result;
    }

    public void setResult(ApprovalTypesResult result) {
        this.result = result;
    }
}
