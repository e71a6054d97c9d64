/*
 * Abstract base carrying only a protected StatusEntity, which subclasses share while each adds its
 * own typed result field.
 */
package com.velvolix.mobileoa.oa.entity.base;

import com.velvolix.mobileoa.oa.entity.StatusEntity;

public abstract class BaseEntity {
    protected StatusEntity status;

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}
