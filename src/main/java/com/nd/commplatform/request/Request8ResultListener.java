/*
 * Calls VirtualRechargeRecordsRequest.handleResponse for a finished progress event whose id
 * matches the owner's current request id; events for other ids are ignored.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request8ResultListener
	implements
		ProgressListener
{
	
	Request8ResultListener(VirtualRechargeRecordsRequest owner) {
		this.owner = owner;
	}

	private VirtualRechargeRecordsRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		VirtualRechargeRecordsRequest.handleResponse(owner, requestId);
	}
}
