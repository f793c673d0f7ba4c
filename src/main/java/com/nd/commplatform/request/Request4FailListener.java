/*
 * Dispatches -2 through the owning BalanceSearchRequest's callback when a nonzero progress error
 * arrives for the owner's current request id.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressCallback;

final class Request4FailListener
	implements
		ProgressCallback
{
	
	Request4FailListener(BalanceSearchRequest owner) {
		this.owner = owner;
	}

	private BalanceSearchRequest owner;
	@Override
	public final void onProgress(int requestId, int errorCode) {
		if ((0 == errorCode)||(requestId != owner.requestId)) return;
		owner.callback.dispatch(-2, null);
		return;
	}
}
