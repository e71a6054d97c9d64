/*
 * Wraps a response that carries one DetailTaskResult as its result, alongside the status handling
 * BaseEntity gives.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 详细的任务实体
 *
 */
public class DetailTaskEntity extends BaseEntity {

    private DetailTaskResult result;

    public DetailTaskResult getResult() {
        return result;
    }

    public void setResult(DetailTaskResult result) {
        this.result = result;
    }
}
