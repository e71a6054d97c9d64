/*
 * Pairs the inherited status with a RegFildResult payload; the result stays null until setResult
 * is called.
 */
package com.velvolix.mobileoa.oa.entity.checkwork;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class RegFildEntity extends BaseEntity {
	private RegFildResult result;

	public RegFildResult getResult() {
		return result;
	}

	public void setResult(RegFildResult result) {
		this.result = result;
	}

}
