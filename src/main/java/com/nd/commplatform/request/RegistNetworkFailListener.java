/*
 * Dispatches -1 to the owning ReadyRegistAccountRequest's callback when a result for its current
 * request id carries a nonzero error.
 */
package com.nd.commplatform.request;

import com.nd.handler.ResultListener;

final class RegistNetworkFailListener implements ResultListener {
	private ReadyRegistAccountRequest owner;

	RegistNetworkFailListener(ReadyRegistAccountRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int id, int error) {
		if (id == owner.requestId && error != 0) {
			owner.callback.dispatch(-1, null);
		}
	}
}
