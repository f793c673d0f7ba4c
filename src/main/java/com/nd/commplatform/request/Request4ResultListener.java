/*
 * Calls BalanceSearchRequest.handleResponse for a finished event whose id matches the owner's
 * current request id, ignoring all others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class Request4ResultListener
	implements
		ProgressListener
{
	
	Request4ResultListener(BalanceSearchRequest owner) {
		this.owner = owner;
	}

	private BalanceSearchRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		BalanceSearchRequest.handleResponse(owner, requestId);
	}
}
