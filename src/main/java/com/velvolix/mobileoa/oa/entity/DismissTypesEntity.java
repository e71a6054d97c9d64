/*
 * Wraps a response whose result is a list of DismissTypeResult items, on top of BaseEntity's
 * status handling. The list stays null until it is set.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

import java.util.List;

/**
 * 离职类型实体
 *
 */
public class DismissTypesEntity extends BaseEntity{

    private List<DismissTypeResult> result;

    public List<DismissTypeResult> getResult() {
        return result;
    }

    public void setResult(List<DismissTypeResult> result) {
        this.result = result;
    }
}
