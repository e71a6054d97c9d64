/*
 * Holds a response made of a status and a result. The result carries a total count and a list of
 * absence entries, each a pair of strings for the day and its absence value. Values are only
 * stored and returned through accessors; nothing is computed.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

import java.util.List;

public class AbsenceDutyEntity extends BaseEntity {

	private Result result;
	private StatusEntity status;

	
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	/**
	 * Overrides the BaseEntity accessors so the status lives in this class's own field.
	 */
	@Override
	public StatusEntity getStatus() {
		return status;
	}

	@Override
	public void setStatus(StatusEntity status) {
		this.status = status;
	}

	public class Result{
		private int totalCount;
		
		private List<Absenteeisms> absenteeisms;

		public int getTotalCount() {
			return totalCount;
		}

		public void setTotalCount(int totalCount) {
			this.totalCount = totalCount;
		}

		public List<Absenteeisms> getAbsenteeisms() {
			return absenteeisms;
		}

		public void setAbsenteeisms(List<Absenteeisms> absenteeisms) {
			this.absenteeisms = absenteeisms;
		}
		public class Absenteeisms {
			// 月休日
			private String absenteeism;
			// 日期
			private String absentDate;
			public String getAbsentDate() {
				return absentDate;
			}
			public void setAbsentDate(String absentDate) {
				this.absentDate = absentDate;
			}
			public String getAbsenteeism() {
				return absenteeism;
			}
			public void setAbsenteeism(String absenteeism) {
				this.absenteeism = absenteeism;
			}
		}
	}


}
