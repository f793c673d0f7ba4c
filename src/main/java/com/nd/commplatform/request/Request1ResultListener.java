/*
 * Hands a finished event to LoginRequest2.handleResponse only when its id equals the owner's
 * current request id.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request1ResultListener
	implements
		ProgressListener
{
	
	Request1ResultListener(LoginRequest2 owner) {
		this.owner = owner;
	}

	private LoginRequest2 owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		LoginRequest2.handleResponse(owner, requestId);
	}
}
