/*
 * Describes one contact with a name, phone, member id, picture path, parent department, selection
 * flag and sort letters, and can write itself out as a JSON object string through toString. The
 * phone is stored as given, but every read and every serialization removes its spaces.
 */
package com.velvolix.mobileoa.oa.entity;

import com.alibaba.fastjson.JSON;
import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class ContactsEntity extends BaseEntity {
	private int parentDepartmentId;
	private String name; // 姓名
	private String phone; // 手机号码
	private boolean isSel;
	private String sortLetters; // 标识
	private String picturePath;// 图片地址
	private int memberId;

	/**
	 * Sets only four fields. parentDepartmentId is left at 0, isSel at false and sortLetters at
	 * null until their setters run.
	 */
	public ContactsEntity(String name, String phone, int memberId,
			String picturePath) {
		super();
		this.name = name;
		this.phone = phone;
		this.memberId = memberId;
		this.picturePath = picturePath;
	}

	public int getParentDepartmentId() {
		return parentDepartmentId;
	}

	public void setParentDepartmentId(int parentDepartmentId) {
		this.parentDepartmentId = parentDepartmentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Removes every space on each read, so "12 34 56" comes back as "123456". A null phone throws
	 * NullPointerException here.
	 */
	public String getPhone() {
		return phone.replace(" ", "");
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public int getMemberId() {
		return memberId;
	}

	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	/**
	 * Builds JSON text by hand, and a parentDepartmentId of -1 is written as an empty string.
	 * picturePath goes in as a JSON string, and a null path as a bare null.
	 */
	@Override
	public String toString() {
		// memberId and parentDepartmentId are written as quoted strings. A contact built by the
		// constructor keeps parentDepartmentId 0, so its output ends with
		// "parentDepartmentId":"0"}.
		return parentDepartmentId != -1 ? "{\"name\":\"" + name + "\",\"phone\":\"" + phone.replace(" ", "") + "\",\"memberId\":\"" + memberId
				+ "\",\"picturePath\":" + JSON.toJSONString(picturePath) + ",\"parentDepartmentId\":\"" + parentDepartmentId + "\"}"
				: "{\"name\":\"" + name + "\",\"phone\":\"" + phone.replace(" ", "") + "\",\"memberId\":\"" + memberId
						+ "\",\"picturePath\":" + JSON.toJSONString(picturePath) + ",\"parentDepartmentId\":\"" + "\"}";
	}

}
