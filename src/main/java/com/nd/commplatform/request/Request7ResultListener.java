/*
 * Calls PayRequest.handleResponse for a finished event whose id matches the owner's current
 * request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request7ResultListener
	implements
		ProgressListener
{
	
	Request7ResultListener(PayRequest owner) {
		this.owner = owner;
	}

	private PayRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		PayRequest.handleResponse(owner, requestId);
	}
}
