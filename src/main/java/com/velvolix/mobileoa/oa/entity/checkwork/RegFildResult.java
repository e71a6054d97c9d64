/*
 * Holds a total count plus a list of Signeds records, each with a picture path, customer name,
 * clock date string, position and object id. The count is stored apart from the list, and nothing
 * here keeps it equal to the list size.
 */
package com.velvolix.mobileoa.oa.entity.checkwork;

import java.util.List;

public class RegFildResult {
	/**
	 * A primitive int, so it reads 0 when never set, just like an empty result.
	 */
	private int totalCount;
	private List<Signeds> signeds;

	public List<Signeds> getSigneds() {
		return signeds;
	}

	public void setSigneds(List<Signeds> signeds) {
		this.signeds = signeds;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Signeds is a non-static inner class, so each instance needs an enclosing RegFildResult,
	 * created as outer.new Signeds().
	 */
	public class Signeds {
		// 获取签到照片的详情情况
		private String picturePath;

		public String getPicturePath() {
			return picturePath;
		}

		public void setPicturePath(String picturePath) {
			this.picturePath = picturePath;
		}

		private String customerName;
		private String clockDate;
		private String position;

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public String getClockDate() {
			return clockDate;
		}

		public void setClockDate(String clockDate) {
			this.clockDate = clockDate;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		/**
		 * objectId is a primitive int and reads 0 if never set.
		 */
		private int objectId;

		public int getObjectId() {
			return objectId;
		}

		public void setObjectId(int objectId) {
			this.objectId = objectId;
		}

	}
}
