/*
 * Adds one attendance summary to BaseEntity, held in an inner result class with seven int
 * counters. The accessors only store and return values, and the result stays null until set.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class SignsForMemberEntity extends BaseEntity {

	private SignsForMemberResult result;

	public SignsForMemberResult getResult() {
		return result;
	}

	public void setResult(SignsForMemberResult result) {
		this.result = result;
	}

	/**
	 * Non-static inner class, so creating one with new needs an enclosing SignsForMemberEntity.
	 * Every counter defaults to 0 when it is never set.
	 */
	public class SignsForMemberResult {
		private int lateCount;
		private int absentismCount;
		private int normalCount;
		private int leaveCount;
		/**
		 * leaveCount and leavesCount are separate fields with their own accessors, so setting one
		 * leaves the other unchanged.
		 */
		private int leavesCount;
		private int signedDays;
		private int signedNum;

		public int getLeaveCount() {
			return leaveCount;
		}

		public void setLeaveCount(int leaveCount) {
			this.leaveCount = leaveCount;
		}

		public int getLeavesCount() {
			return leavesCount;
		}

		public void setLeavesCount(int leavesCount) {
			this.leavesCount = leavesCount;
		}

		public int getSignedDays() {
			return signedDays;
		}

		public void setSignedDays(int signedDays) {
			this.signedDays = signedDays;
		}

		public int getSignedNum() {
			return signedNum;
		}

		public void setSignedNum(int signedNum) {
			this.signedNum = signedNum;
		}

		public int getAbsentismCount() {
			return absentismCount;
		}

		public void setAbsentismCount(int absentismCount) {
			this.absentismCount = absentismCount;
		}

		public int getLateCount() {
			return lateCount;
		}

		public void setLateCount(int lateCount) {
			this.lateCount = lateCount;
		}

		public int getNormalCount() {
			return normalCount;
		}

		public void setNormalCount(int normalCount) {
			this.normalCount = normalCount;
		}
	}
}
