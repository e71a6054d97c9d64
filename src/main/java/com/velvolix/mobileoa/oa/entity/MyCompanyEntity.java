/*
 * Holds a company choice: a default id, a list of inner CorportionLists rows, and a number, name
 * and count matching one row's fields. Every method only stores or returns a field, so nothing
 * keeps the top-level fields in step with the list.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class MyCompanyEntity extends BaseDataEntity<MyCompanyEntity> {

	private long defaultCorportionId;
	/**
	 * The capitalised field name differs from its setter parameter only in case, which is why the
	 * setter can assign it without "this". It stays null until set.
	 */
	private List<CorportionLists> CorportionList;
	private String corportionNum;
	private String corportionName;
	private int corportionCount;

	public long getDefaultCorportionId() {
		return defaultCorportionId;
	}

	public void setDefaultCorportionId(long defaultCorportionId) {
		this.defaultCorportionId = defaultCorportionId;
	}

	public List<CorportionLists> getCorportionList() {
		return CorportionList;
	}

	public void setCorportionList(List<CorportionLists> corportionList) {
		CorportionList = corportionList;
	}

	public String getCorportionNum() {
		return corportionNum;
	}

	public void setCorportionNum(String corportionNum) {
		this.corportionNum = corportionNum;
	}

	public String getCorportionName() {
		return corportionName;
	}

	public void setCorportionName(String corportionName) {
		this.corportionName = corportionName;
	}

	public int getCorportionCount() {
		return corportionCount;
	}

	public void setCorportionCount(int corportionCount) {
		this.corportionCount = corportionCount;
	}

	/**
	 * A non-static inner class, so code creating a row with new needs an enclosing instance, as in
	 * outer.new CorportionLists().
	 */
	public class CorportionLists {
		private String corportionNum;
		private String corportionName;
		private int corportionCount;
		/**
		 * This id is an int while defaultCorportionId is a long, so comparing them widens the int.
		 */
		private int corportionId;
		/**
		 * Defaults to false; its accessors are named isCheck and setCheck, not isIsCheck.
		 */
		private boolean isCheck;

		public String getCorportionNum() {
			return corportionNum;
		}

		public void setCorportionNum(String corportionNum) {
			this.corportionNum = corportionNum;
		}

		public String getCorportionName() {
			return corportionName;
		}

		public void setCorportionName(String corportionName) {
			this.corportionName = corportionName;
		}

		public int getCorportionCount() {
			return corportionCount;
		}

		public void setCorportionCount(int corportionCount) {
			this.corportionCount = corportionCount;
		}

		public int getCorportionId() {
			return corportionId;
		}

		public void setCorportionId(int corportionId) {
			this.corportionId = corportionId;
		}

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean check) {
			isCheck = check;
		}
	}
}
