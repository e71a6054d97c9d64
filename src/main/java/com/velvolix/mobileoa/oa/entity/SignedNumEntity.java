/*
 * Adds a signed count, held in an inner Result, and a status to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class SignedNumEntity extends BaseEntity {
    private Result result;
    /**
     * getStatus and setStatus are overridden to read and write this field, so calls through a
     * BaseEntity reference use this value.
     */
    private StatusEntity status;

    @Override
    public StatusEntity getStatus() {
        return status;
    }

    @Override
    public void setStatus(StatusEntity status) {
        this.status = status;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing SignedNumEntity;
     * signedNum defaults to 0.
     */
    public class Result {
        private int signedNum;

        public int getSignedNum() {
            return signedNum;
        }

        public void setSignedNum(int signedNum) {
            this.signedNum = signedNum;
        }
    }
}
