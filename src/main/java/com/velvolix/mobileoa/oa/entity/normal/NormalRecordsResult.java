/*
 * Holds the list of CheckList records, storing and returning the same list reference with no copy
 * or null check.
 */
package com.velvolix.mobileoa.oa.entity.normal;

import com.velvolix.mobileoa.oa.entity.CheckList;

import java.util.List;

public class NormalRecordsResult {
	private List<CheckList> normalRecords;

	public List<CheckList> getNormalRecords() {
		return normalRecords;
	}

	public void setNormalRecords(List<CheckList> normalRecords) {
		this.normalRecords = normalRecords;
	}

}
