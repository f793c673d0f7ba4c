/*
 * Dispatches -2 through the owning PayRequest's listener field when a nonzero progress error
 * arrives for the owner's current request id.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressCallback;

final class Request7FailListener
	implements
		ProgressCallback
{
	
	Request7FailListener(PayRequest owner) {
		this.owner = owner;
	}

	private PayRequest owner;
	@Override
	public final void onProgress(int requestId, int errorCode) {
		if ((0 == errorCode)||(requestId != owner.requestId)) return;
		owner.listener.dispatch(-2, null);
		return;
	}
}
