/*
 * Wraps a list of Leave records under the field leave, which is null until set.
 */
package com.velvolix.mobileoa.oa.entity.leave;

import java.util.List;

public class LeaveByTypeResult {
    private List<Leave> leave;

    public List<Leave> getLeave() {
        return leave;
    }

    public void setLeave(List<Leave> leave) {
        this.leave = leave;
    }
}
