/*
 * Wraps a response that carries one IndexResultEntity as its result, alongside the status handling
 * BaseEntity gives.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 首页界面的数据
 *
 */
public class IndexEntity extends BaseEntity {

    private IndexResultEntity result;

    public IndexResultEntity getResult() {
        return result;
    }

    public void setResult(IndexResultEntity result) {
        this.result = result;
    }
}
