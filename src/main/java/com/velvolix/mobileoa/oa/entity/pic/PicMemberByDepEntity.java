/*
 * Wraps a PicMemberByDepResult with the status inherited from BaseEntity; the result stays null
 * until setResult is called.
 */
package com.velvolix.mobileoa.oa.entity.pic;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 通讯录按部门获取成员列表
 */
public class PicMemberByDepEntity extends BaseEntity {
	private PicMemberByDepResult result;

	public PicMemberByDepResult getResult() {
		return result;
	}

	public void setResult(PicMemberByDepResult result) {
		this.result = result;
	}

}
