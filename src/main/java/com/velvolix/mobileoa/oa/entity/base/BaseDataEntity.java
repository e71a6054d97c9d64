/*
 * Generic holder pairing a result payload of type T, chosen by each subclass, with a StatusEntity;
 * both fields stay null until their setters run.
 */
package com.velvolix.mobileoa.oa.entity.base;

import com.velvolix.mobileoa.oa.entity.StatusEntity;

public abstract  class  BaseDataEntity<T> {
    private T result;
    private StatusEntity status;

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public StatusEntity getStatus() {
        return status;
    }

    public void setStatus(StatusEntity status) {
        this.status = status;
    }
}
