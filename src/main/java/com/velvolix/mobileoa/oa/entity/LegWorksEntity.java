/*
 * Wraps a response whose result is a LegWorksResult, which groups field-work records by day.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class LegWorksEntity extends BaseEntity{

	private LegWorksResult result;

	public LegWorksResult getResult() {
		return result;
	}

	public void setResult(LegWorksResult result) {
		this.result = result;
	}
}
