/*
 * Pairs a NormalRecordsResult payload with the status inherited from BaseEntity; the result stays
 * null until setResult runs.
 */
package com.velvolix.mobileoa.oa.entity.normal;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 获取一段时间内正常签到记录
 */
public class NormalRecordsEntity extends BaseEntity {
	private NormalRecordsResult result;

	public NormalRecordsResult getResult() {
		return result;
	}

	public void setResult(NormalRecordsResult result) {
		this.result = result;
	}

}
