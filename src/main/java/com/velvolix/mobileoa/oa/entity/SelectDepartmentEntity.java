/*
 * Adds one SelectDepartmentResult, null until setResult is called, to BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class SelectDepartmentEntity extends BaseEntity {
	private SelectDepartmentResult result;

	public SelectDepartmentResult getResult() {
		return result;
	}

	public void setResult(SelectDepartmentResult result) {
		this.result = result;
	}

}
