/*
 * Holds one member's attendance figures within a department: late, early-leave and absence counts
 * plus leave days. The no-arg constructor leaves each figure at -1, the six-argument one fills
 * them all, and getLeaveNumStr formats leave days for display.
 */
package com.velvolix.mobileoa.oa.entity.department;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

/**
 * 部门考勤统计
 */
public class DepartmentCWEntity extends BaseEntity {
	private int departmentId; // 部门id
	private String memberName; // 成员名称
	/**
	 * A value of -1 remains when nothing sets the field, which keeps it apart from a real count of
	 * zero.
	 */
	private int lateNum = -1; // 迟到次数
	private int leaveEarly = -1; // 早退次数
	private int absenceFromDutyNum = -1; // 旷工次数
	private double leaveNum = -1; // 请假天数
	private String unit; // 单位

	// {"departmentId":37,"memberName":"张三","lateNum":0,"leaveEarly":0,"absenceFromDutyNum":0,"leaveNum":3.0}

	public DepartmentCWEntity() {
		super();
	}

	/**
	 * Fills the department, the member and all four figures, replacing the -1 defaults.
	 */
	public DepartmentCWEntity(int departmentId, String memberName, int lateNum, int leaveEarly, int absenceFromDutyNum, double leaveNum) {
		this.departmentId = departmentId;
		this.memberName = memberName;
		this.lateNum = lateNum;
		this.leaveEarly = leaveEarly;
		this.absenceFromDutyNum = absenceFromDutyNum;
		this.leaveNum = leaveNum;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public int getLateNum() {
		return lateNum;
	}

	public void setLateNum(int lateNum) {
		this.lateNum = lateNum;
	}

	public int getLeaveEarly() {
		return leaveEarly;
	}

	public void setLeaveEarly(int leaveEarly) {
		this.leaveEarly = leaveEarly;
	}

	public int getAbsenceFromDutyNum() {
		return absenceFromDutyNum;
	}

	public void setAbsenceFromDutyNum(int absenceFromDutyNum) {
		this.absenceFromDutyNum = absenceFromDutyNum;
	}

	public double getLeaveNum() {
		return leaveNum;
	}

	/**
	 * Builds the leave text by comparing the double with its int cast: 3.0 equals 3, so it gives
	 * "3"; 1.5 differs from 1, so it gives "1.5"; an unset -1.0 gives "-1".
	 */
	public String getLeaveNumStr() {
		String str = "";
		if (leaveNum == (int) leaveNum) {
			str = (int) leaveNum + "";
		} else {
			str = leaveNum + "";
		}
		return str;
	}

	public void setLeaveNum(double leaveNum) {
		this.leaveNum = leaveNum;
	}

}
