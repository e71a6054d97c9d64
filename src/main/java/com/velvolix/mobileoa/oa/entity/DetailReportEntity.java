/*
 * Wraps a response that carries one DetailReportResult as its result, alongside the status
 * handling BaseEntity gives.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 详细的汇报实体
 *
 */
public class DetailReportEntity extends BaseEntity {

    private DetailReportResult result;

    public DetailReportResult getResult() {
        return result;
    }

    public void setResult(DetailReportResult result) {
        this.result = result;
    }
}
