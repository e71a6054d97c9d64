/*
 * Wraps a response whose result is a LateForWorksResult, which in turn holds the list of CheckList
 * entries.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class LateForWorksEntity extends BaseEntity {
	private LateForWorksResult result;

	public LateForWorksResult getResult() {
		return result;
	}

	public void setResult(LateForWorksResult result) {
		this.result = result;
	}
}
