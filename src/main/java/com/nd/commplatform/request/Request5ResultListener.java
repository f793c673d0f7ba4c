/*
 * Calls SetPhoneNumRequest.handleResponse for a finished event whose id matches the owner's
 * current request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request5ResultListener
	implements
		ProgressListener
{
	
	Request5ResultListener(SetPhoneNumRequest owner) {
		this.owner = owner;
	}

	private SetPhoneNumRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		SetPhoneNumRequest.handleResponse(owner, requestId);
	}
}
