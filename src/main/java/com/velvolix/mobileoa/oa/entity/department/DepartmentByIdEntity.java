/*
 * Wraps a DepartmentByIdResult alongside the status inherited from BaseEntity; the result is null
 * until setResult runs.
 */
package com.velvolix.mobileoa.oa.entity.department;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class DepartmentByIdEntity extends BaseEntity {
	private DepartmentByIdResult result;

	public DepartmentByIdResult getResult() {
		return result;
	}

	public void setResult(DepartmentByIdResult result) {
		this.result = result;
	}

}
