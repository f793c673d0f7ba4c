/*
 * Calls SmsRechargeRequest.handleResponse for a finished event whose id matches the owner's
 * current request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request6ResultListener
	implements
		ProgressListener
{
	
	Request6ResultListener(SmsRechargeRequest owner) {
		this.owner = owner;
	}

	private SmsRechargeRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		SmsRechargeRequest.handleResponse(owner, requestId);
	}
}
