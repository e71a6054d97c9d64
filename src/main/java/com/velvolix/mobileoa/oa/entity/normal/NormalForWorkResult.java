/*
 * Holds a list of NormalRecords, each one clock entry with config, picture, corporation, member
 * and object ids, a clock time held as a long, a type code, a position string and a stauts int.
 * The getter returns the stored list reference itself, so callers that change it change this
 * object.
 */
package com.velvolix.mobileoa.oa.entity.normal;

import java.util.List;

public class NormalForWorkResult {
	private List<NormalRecords> normalRecords;

	public List<NormalRecords> getNormalRecords() {
		return normalRecords;
	}

	public void setNormalRecords(List<NormalRecords> normalRecords) {
		this.normalRecords = normalRecords;
	}

	/**
	 * Non-static inner class, so each NormalRecords instance needs an enclosing
	 * NormalForWorkResult, created as outer.new NormalRecords().
	 */
	public class NormalRecords {
		private int clockingConfigId;
		/**
		 * Held as a long, unlike the String clock date in RegFildResult.Signeds.
		 */
		private long clockDate;
		private int pictureId;
		// 0=正常、1=迟到、2=早退、3=缺勤、4=未签到、5=外出签、6=外出签退、7＝提前到岗、8＝晚退
		private int type;
		private int corportionId;
		private int memberId;
		private String position;
		/**
		 * Every int field here reads 0 when never set; for type, 0 is also the normal code, so an
		 * unset type looks normal.
		 */
		private int stauts;
		private int objectId;

		public int getCorportionId() {
			return corportionId;
		}

		public void setCorportionId(int corportionId) {
			this.corportionId = corportionId;
		}

		public int getMemberId() {
			return memberId;
		}

		public void setMemberId(int memberId) {
			this.memberId = memberId;
		}

		public long getClockDate() {
			return clockDate;
		}

		public void setClockDate(long clockDate) {
			this.clockDate = clockDate;
		}

		public int getPictureId() {
			return pictureId;
		}

		public void setPictureId(int pictureId) {
			this.pictureId = pictureId;
		}

		public String getPosition() {
			return position;
		}

		public void setPosition(String position) {
			this.position = position;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getClockingConfigId() {
			return clockingConfigId;
		}

		public void setClockingConfigId(int clockingConfigId) {
			this.clockingConfigId = clockingConfigId;
		}

		public int getStauts() {
			return stauts;
		}

		public void setStauts(int stauts) {
			this.stauts = stauts;
		}

		public int getObjectId() {
			return objectId;
		}

		public void setObjectId(int objectId) {
			this.objectId = objectId;
		}

	}
}
