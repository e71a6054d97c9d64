/*
 * Adds one DetailApprovalResult to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 详细审批实体类
 */
public class DetailApprovalEntity extends BaseEntity {
    /**
     * Null until setResult is called.
     */
    private DetailApprovalResult result;

    public DetailApprovalResult getResult() {
        return result;
    }

    public void setResult(DetailApprovalResult result) {
        this.result = result;
    }

}
