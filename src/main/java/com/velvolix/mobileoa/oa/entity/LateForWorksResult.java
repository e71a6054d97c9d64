/*
 * Holds the list of CheckList attendance entries under resultData. The list stays null until it is
 * set.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class LateForWorksResult {
	private List<CheckList> resultData;

	public List<CheckList> getResultData() {
		return resultData;
	}

	public void setResultData(List<CheckList> resultData) {
		this.resultData = resultData;
	}
}
