/*
 * Adds one ReimbursementByTypeResult, null until setResult is called, to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class ReimbursementByTypeEntity extends BaseEntity {
	private ReimbursementByTypeResult result;

	public ReimbursementByTypeResult getResult() {
		return result;
	}

	public void setResult(ReimbursementByTypeResult result) {
		this.result = result;
	}

}
