/*
 * Holds one attendance check entry: a record id, an image, an address, three raw long timestamps
 * and an appeal flag, with the status exposed only as a display label.
 */
package com.velvolix.mobileoa.oa.entity;

/**
 * 签到的实体
 *
 */
public class CheckList {

	private int recordId;
	private String img;
	private String address;
	private long clockDate;
	private long lateDate;
	private long leaveDate;
	private int status;
	private int isAppealled;

	public int getIsAppealled() {
		return isAppealled;
	}

	public void setIsAppealled(int isAppealled) {
		this.isAppealled = isAppealled;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	/**
	 * Translates the stored code: 1 gives 正常 (normal), 2 gives 迟到 (late), 3 gives 早退 (left early)
	 * and 4 gives 已申述 (appealed). Other codes yield an empty string, and the raw int cannot be
	 * read back.
	 */
	public String getStatus() {
		String typeName = "";
		switch (status) {
		case 1:
			typeName = "正常";
			break;
		case 2:
			typeName = "迟到";
			break;
		case 3:
			typeName = "早退";
			break;

		case 4:
			typeName = "已申述";
			break;
		default:
			break;
		}
		return typeName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public long getLateDate() {
		return lateDate;
	}

	public void setLateDate(long lateDate) {
		this.lateDate = lateDate;
	}

	public long getLeaveDate() {
		return leaveDate;
	}

	public void setLeaveDate(long leaveDate) {
		this.leaveDate = leaveDate;
	}

	public long getClockDate() {
		return clockDate;
	}

	public void setClockDate(long clockDate) {
		this.clockDate = clockDate;
	}

}
