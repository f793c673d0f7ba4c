/*
 * Dispatches -2 through the owning LoginRequest2's callback when a progress error with a nonzero
 * code arrives for that owner's current request id.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressCallback;

final class Request1FailListener
	implements
		ProgressCallback
{
	
	Request1FailListener(LoginRequest2 owner) {
		this.owner = owner;
	}

	private LoginRequest2 owner;
	@Override
	public final void onProgress(int requestId, int errorCode) {
		if ((0 == errorCode)||(requestId != owner.requestId)) return;
		owner.callback.dispatch(-2, null);
		return;
	}
}
