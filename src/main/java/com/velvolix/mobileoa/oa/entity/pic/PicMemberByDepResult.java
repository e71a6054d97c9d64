/*
 * Holds one directory view: a Departments list, a Members list, two member counts, the corporation
 * name and partmentDepartmentName. The counts are plain ints set on their own, never derived from
 * the list sizes here, so they can disagree with them.
 */
package com.velvolix.mobileoa.oa.entity.pic;

import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.department.Departments;

import java.util.List;

public class PicMemberByDepResult {
	private List<Departments> deparments;
	private List<Members> members;
	/**
	 * Both counts read 0 when never set, which looks the same as a department with no members.
	 */
	private int memberNum;
	private int departmentMemberNum;
	private String corportionName;
	private String partmentDepartmentName;

	public List<Departments> getDeparments() {
		return deparments;
	}

	public void setDeparments(List<Departments> deparments) {
		this.deparments = deparments;
	}

	public List<Members> getMembers() {
		return members;
	}

	public void setMembers(List<Members> members) {
		this.members = members;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public int getDepartmentMemberNum() {
		return departmentMemberNum;
	}

	public void setDepartmentMemberNum(int departmentMemberNum) {
		this.departmentMemberNum = departmentMemberNum;
	}

	public String getCorportionName() {
		return corportionName;
	}

	public void setCorportionName(String corportionName) {
		this.corportionName = corportionName;
	}

	public String getPartmentDepartmentName() {
		return partmentDepartmentName;
	}

	public void setPartmentDepartmentName(String partmentDepartmentName) {
		this.partmentDepartmentName = partmentDepartmentName;
	}

}
