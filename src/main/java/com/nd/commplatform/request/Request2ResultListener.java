/*
 * Hands a finished event to ReadyRegistAccountRequest.handleResponse only when its id equals the
 * owner's current request id; other ids are dropped.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request2ResultListener
	implements
		ProgressListener
{
	
	Request2ResultListener(ReadyRegistAccountRequest owner) {
		this.owner = owner;
	}

	private ReadyRegistAccountRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		ReadyRegistAccountRequest.handleResponse(owner, requestId);
	}
}
