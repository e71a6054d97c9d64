/*
 * Pairs a LeaveByTypeResult payload with the status inherited from BaseEntity; the result stays
 * null until setResult runs.
 */
package com.velvolix.mobileoa.oa.entity.leave;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 按类型获取请假申请记录
 */
public class LeaveByTypeEntity extends BaseEntity {
	private LeaveByTypeResult result;

	public LeaveByTypeResult getResult() {
		return result;
	}

	public void setResult(LeaveByTypeResult result) {
		this.result = result;
	}

}
