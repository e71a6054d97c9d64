/*
 * Holds a list of Members with no base class; the list is null until set.
 */
package com.velvolix.mobileoa.oa.entity;

import java.util.List;

public class SelMembersEntity {
	private List<Members> selMembers;

	public List<Members> getSelMembers() {
		return selMembers;
	}

	public void setSelMembers(List<Members> selMembers) {
		this.selMembers = selMembers;
	}



}
