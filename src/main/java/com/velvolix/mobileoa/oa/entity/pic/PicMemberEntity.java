/*
 * Pairs a PicMemberResult payload with the inherited status; the result stays null until setResult
 * runs.
 */
package com.velvolix.mobileoa.oa.entity.pic;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class PicMemberEntity extends BaseEntity {
	private PicMemberResult result;

	public PicMemberResult getResult() {
		return result;
	}

	public void setResult(PicMemberResult result) {
		this.result = result;
	}

}
