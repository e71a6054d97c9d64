/*
 * Holds one field-work record: a customer name, a clock time as a raw long, a record id, an
 * address and an image. Each value is only stored and returned, and the timestamp is not
 * formatted.
 */
package com.velvolix.mobileoa.oa.entity;

public class LegWorks {
	private String customerName;
	private long clockDate;
	private int legWorkId;
	private String address;
	private String img;
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	/**
	 * Returns the raw value, unlike CWSignEntity.Record, which formats its clock time.
	 */
	public long getClockDate() {
		return clockDate;
	}
	public void setClockDate(long clockDate) {
		this.clockDate = clockDate;
	}
	public int getLegWorkId() {
		return legWorkId;
	}
	public void setLegWorkId(int legWorkId) {
		this.legWorkId = legWorkId;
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
}
