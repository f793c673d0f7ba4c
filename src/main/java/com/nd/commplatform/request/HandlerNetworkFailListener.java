/*
 * Dispatches -1 to the owning CheckPayPasswordRequest's listener when a result for its current
 * request id carries a nonzero error.
 */
package com.nd.commplatform.request;

import com.nd.handler.ResultListener;

final class HandlerNetworkFailListener implements ResultListener {
	private CheckPayPasswordRequest owner;

	HandlerNetworkFailListener(CheckPayPasswordRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int id, int error) {
		if (id == owner.requestId && error != 0) {
			owner.listener.dispatch(-1, null);
		}
	}
}
