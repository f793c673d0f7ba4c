/*
 * Calls ModifyNickNameRequest.handleResponse for a finished event whose id matches the owner's
 * current request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request3ResultListener
	implements
		ProgressListener
{
	
	Request3ResultListener(ModifyNickNameRequest owner) {
		this.owner = owner;
	}

	private ModifyNickNameRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		ModifyNickNameRequest.handleResponse(owner, requestId);
	}
}
