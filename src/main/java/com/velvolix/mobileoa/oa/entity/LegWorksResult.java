/*
 * Groups field-work records by day: each DataResult holds a date string, a count and that day's
 * LegWorks list.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class LegWorksResult{
	
	private List<DataResult> dataResult;

	public List<DataResult> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<DataResult> dataResult) {
		this.dataResult = dataResult;
	}
	/**
	 * count is stored as received and is not derived from the size of legWorks, so the two can
	 * differ. This is a non-static inner class and needs an enclosing LegWorksResult.
	 */
	public class DataResult{
		private int count;
		private String legWorkDate;
		private List<LegWorks> legWorks;
		public int getCount() {
			return count;
		}
		public void setCount(int count) {
			this.count = count;
		}
		public String getLegWorkDate() {
			return legWorkDate;
		}
		public void setLegWorkDate(String legWorkDate) {
			this.legWorkDate = legWorkDate;
		}
		public List<LegWorks> getLegWorks() {
			return legWorks;
		}
		public void setLegWorks(List<LegWorks> legWorks) {
			this.legWorks = legWorks;
		}
	}
}
