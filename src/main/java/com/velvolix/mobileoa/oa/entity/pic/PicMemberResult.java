/*
 * Carries the same directory data as PicMemberByDepResult, the Departments and Members lists, two
 * member counts, corporation name and partmentDepartmentName, plus a departmentId. Lists are
 * stored and handed out by reference, and the counts are set on their own rather than computed
 * from the lists.
 */
package com.velvolix.mobileoa.oa.entity.pic;

import com.velvolix.mobileoa.oa.entity.Members;
import com.velvolix.mobileoa.oa.entity.department.Departments;

import java.util.List;

public class PicMemberResult {
	private List<Departments> deparments;
	private List<Members> members;
	/**
	 * memberNum and departmentMemberNum are primitive ints, so an unset count reads 0.
	 */
	private int memberNum;
	/**
	 * departmentId is the one field PicMemberByDepResult lacks; as a primitive int it reads 0 when
	 * never set.
	 */
	private int departmentId;
	private int departmentMemberNum;
	private String corportionName;
	private String partmentDepartmentName;

	public String getCorportionName() {
		return corportionName;
	}

	public void setCorportionName(String corportionName) {
		this.corportionName = corportionName;
	}

	public List<Departments> getDeparments() {
		return deparments;
	}

	public void setDeparments(List<Departments> deparments) {
		this.deparments = deparments;
	}

	public int getMemberNum() {
		return memberNum;
	}

	public void setMemberNum(int memberNum) {
		this.memberNum = memberNum;
	}

	public List<Members> getMembers() {
		return members;
	}

	public void setMembers(List<Members> members) {
		this.members = members;
	}

	public int getDepartmentMemberNum() {
		return departmentMemberNum;
	}

	public void setDepartmentMemberNum(int departmentMemberNum) {
		this.departmentMemberNum = departmentMemberNum;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getPartmentDepartmentName() {
		return partmentDepartmentName;
	}

	public void setPartmentDepartmentName(String partmentDepartmentName) {
		this.partmentDepartmentName = partmentDepartmentName;
	}

}
