/*
 * Pairs a ClientFollowResult payload with a StatusEntity, declaring both fields itself instead of
 * extending BaseEntity, so code typed against BaseEntity cannot accept it.
 */
package com.velvolix.mobileoa.oa.entity.cilent;

import com.velvolix.mobileoa.oa.entity.StatusEntity;

public class ClientFollowEntity {
	private ClientFollowResult result;
	private StatusEntity status;

	public ClientFollowResult getResult() {
		return result;
	}

	public void setResult(ClientFollowResult result) {
		this.result = result;
	}

	public StatusEntity getStatus() {
		return status;
	}

	public void setStatus(StatusEntity status) {
		this.status = status;
	}

}
