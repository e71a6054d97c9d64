/*
 * Pairs a NoticeDetailResult payload with the status inherited from BaseEntity; the result stays
 * null until setResult runs.
 */
package com.velvolix.mobileoa.oa.entity.notice;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class NoticeDetailEntity extends BaseEntity {
    private NoticeDetailResult result;

    public NoticeDetailResult getResult() {
        return result;
    }

    public void setResult(NoticeDetailResult result) {
        this.result = result;
    }

}
