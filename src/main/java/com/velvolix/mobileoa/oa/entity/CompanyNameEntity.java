/*
 * Wraps a response whose result holds a single corporation name. CompanyNameResult is a non-static
 * inner class, so creating one needs an enclosing CompanyNameEntity.
 */
package com.velvolix.mobileoa.oa.entity;

import com.velvolix.mobileoa.oa.entity.base.BaseEntity;

public class CompanyNameEntity extends BaseEntity {
	
	private CompanyNameResult result;

	
	public CompanyNameResult getResult() {
		return result;
	}

	public void setResult(CompanyNameResult result) {
		this.result = result;
	}


	/**
	 * 公司名称
	 *
	 */
	public class CompanyNameResult{
		private String corporationName;

		public String getCorporationName() {
			return corporationName;
		}

		public void setCorporationName(String corporationName) {
			this.corporationName = corporationName;
		}
		
	}
}
