/*
 * Carries an int type beside an optional report and task.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class WorkEntity extends BaseEntity {

	/**
	 * Nothing here ties this value to which of reportEntity and taskEntity is set, so both, either
	 * or neither may be set.
	 */
	private int type;
	private ReportEntity reportEntity;
	private TaskEntity taskEntity;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public TaskEntity getTaskEntity() {
		return taskEntity;
	}
	public void setTaskEntity(TaskEntity taskEntity) {
		this.taskEntity = taskEntity;
	}
	public ReportEntity getReportEntity() {
		return reportEntity;
	}
	public void setReportEntity(ReportEntity reportEntity) {
		this.reportEntity = reportEntity;
	}
	
}
