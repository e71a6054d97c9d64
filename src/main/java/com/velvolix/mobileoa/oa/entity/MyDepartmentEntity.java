/*
 * Adds a department name and a level id, both plain strings that stay null until set, to
 * BaseEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class MyDepartmentEntity extends BaseEntity {
	private String levelID;
	private String departmentName;

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getLevelID() {
		return levelID;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}
}
