/*
 * Holds attendance statistics: four team-wide totals plus a list of per-member rows, each with a
 * member id, a nickname and the matching four counts. It only stores the values it receives. The
 * totals are not computed from the rows, so keeping them consistent is up to whoever fills them.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseDataEntity;

import java.util.List;

public class DCWSEntity extends BaseDataEntity<DCWSEntity> {
	private int absentTotal;
	private int lateTotal;
	/**
	 * leavesTotal and leaveTotal are two separate fields with separate accessors, so keep them
	 * apart when mapping.
	 */
	private int leavesTotal;
	private int leaveTotal;
	private List<ResultList> resultList;

	public int getAbsentTotal() {
		return absentTotal;
	}

	public void setAbsentTotal(int absentTotal) {
		this.absentTotal = absentTotal;
	}

	public int getLateTotal() {
		return lateTotal;
	}

	public void setLateTotal(int lateTotal) {
		this.lateTotal = lateTotal;
	}

	public int getLeavesTotal() {
		return leavesTotal;
	}

	public void setLeavesTotal(int leavesTotal) {
		this.leavesTotal = leavesTotal;
	}

	public int getLeaveTotal() {
		return leaveTotal;
	}

	public void setLeaveTotal(int leaveTotal) {
		this.leaveTotal = leaveTotal;
	}

	public List<ResultList> getResultList() {
		return resultList;
	}

	public void setResultList(List<ResultList> resultList) {
		this.resultList = resultList;
	}

	/**
	 * One row per member. This is a non-static inner class, so an instance needs an enclosing
	 * DCWSEntity.
	 */
	public class ResultList {
		private long memberId;
		private String nickName;
		private int absentCount;
		private int lateCount;
		private int leavesCount;
		private int leaveCount;

		public int getLeaveCount() {
			return leaveCount;
		}

		public void setLeaveCount(int leaveCount) {
			this.leaveCount = leaveCount;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getLeavesCount() {
			return leavesCount;
		}

		public void setLeavesCount(int leavesCount) {
			this.leavesCount = leavesCount;
		}

		public long getMemberId() {
			return memberId;
		}

		public void setMemberId(long memberId) {
			this.memberId = memberId;
		}

		public int getLateCount() {
			return lateCount;
		}

		public void setLateCount(int lateCount) {
			this.lateCount = lateCount;
		}

		public int getAbsentCount() {
			return absentCount;
		}

		public void setAbsentCount(int absentCount) {
			this.absentCount = absentCount;
		}

	}
}
