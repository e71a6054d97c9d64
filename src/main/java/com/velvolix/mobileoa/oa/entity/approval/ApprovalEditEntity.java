/*
 * Adds one ApprovalEditResult to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 修改审批实体类
 */
public class ApprovalEditEntity extends BaseEntity {
	/**
	 * Null until setResult is called.
	 */
	private ApprovalEditResult result;

	public ApprovalEditResult getResult() {
		return result;
	}

	public void setResult(ApprovalEditResult result) {
		this.result = result;
	}
}
