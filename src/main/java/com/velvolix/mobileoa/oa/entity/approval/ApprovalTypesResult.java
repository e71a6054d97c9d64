/*
 * Holds the approval types as a list of TypeFindResult name and value pairs, under the field
 * approve.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.TypeFindResult;
import java.util.List;

public class ApprovalTypesResult {
    private List<TypeFindResult> approve;

    public List<TypeFindResult> getApprove() {
        return approve;
    }

    public void setApprove(List<TypeFindResult> approve) {
        this.approve = approve;
    }
}
