/*
 * Groups one approval's detail: the DetailApprovalApproval itself, a list of
 * DetailApprovalApprovedMemo entries and a subcategories string. It has no base class.
 */
package com.velvolix.mobileoa.oa.entity.approval;

import java.util.List;

public class DetailApprovalResult {
	/**
	 * Null until set; the getter returns the list reference that was stored.
	 */
	private List<DetailApprovalApprovedMemo> approvedMemo;
	private DetailApprovalApproval approval;
	/**
	 * Held as a single String; nothing in this class splits or parses it.
	 */
	private String subcategories;

	public DetailApprovalApproval getApproval() {
		return approval;
	}

	public void setApproval(DetailApprovalApproval approval) {
		this.approval = approval;
	}

	public String getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(String subcategories) {
		this.subcategories = subcategories;
	}

	public List<DetailApprovalApprovedMemo> getApprovedMemo() {
		return approvedMemo;
	}

	public void setApprovedMemo(List<DetailApprovalApprovedMemo> approvedMemo) {
		this.approvedMemo = approvedMemo;
	}


}
