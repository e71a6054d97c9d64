/*
 * Adds a list of TypeFindResult to BaseEntity, held directly rather than inside a wrapper result
 * object.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

import java.util.List;

public class TypeFindEntity extends BaseEntity{
    private List<TypeFindResult> result;

    public List<TypeFindResult> getResult() {
        return result;
    }

    public void setResult(List<TypeFindResult> result) {
        this.result = result;
    }
}
