/*
 * Adds an AboutResult payload, reached through getResult and setResult, to the fields inherited
 * from BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity.setting;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class AboutEntity extends BaseEntity {
    private AboutResult result;

    public AboutResult getResult() {
        return result;
    }

    public void setResult(AboutResult result) {
        this.result = result;
    }
}
