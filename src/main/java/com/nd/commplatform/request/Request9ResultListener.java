/*
 * Calls AccountListRequest.handleResponse for a finished event whose id matches the owner's
 * current request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request9ResultListener
	implements
		ProgressListener
{
	
	Request9ResultListener(AccountListRequest owner) {
		this.owner = owner;
	}

	private AccountListRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		AccountListRequest.handleResponse(owner, requestId);
	}
}
