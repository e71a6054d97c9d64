/*
 * Wraps a Members value as the data of a BaseDataEntity typed with this class; members is null
 * until set.
 */
package com.velvolix.mobileoa.oa.entity.my;

import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

public class MyEntity extends BaseDataEntity<MyEntity> {
    private Members members;

    public Members getMembers() {
        return members;
    }

    public void setMembers(Members members) {
        this.members = members;
    }
}
