/*
 * Pairs a LeaveDateResult payload with the inherited status; the result is null until setResult is
 * called.
 */
package com.velvolix.mobileoa.oa.entity.leave;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class LeaveDateEntity extends BaseEntity {
	private LeaveDateResult result;

	public LeaveDateResult getResult() {
		return result;
	}

	public void setResult(LeaveDateResult result) {
		this.result = result;
	}

}
