/*
 * Adds one ReimbursemenTypeResult, null until setResult is called, to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class ReimbursemenTypeEntity extends BaseEntity {
	private ReimbursemenTypeResult result;

	public ReimbursemenTypeResult getResult() {
		return result;
	}

	public void setResult(ReimbursemenTypeResult result) {
		this.result = result;
	}

}
