/*
 * Wraps a NormalForWorkResult alongside the status inherited from BaseEntity; the result stays
 * null until setResult runs.
 */
package com.velvolix.mobileoa.oa.entity.normal;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class NormalForWorkEntity extends BaseEntity {
	private NormalForWorkResult result;

	public NormalForWorkResult getResult() {
		return result;
	}

	public void setResult(NormalForWorkResult result) {
		this.result = result;
	}

}
