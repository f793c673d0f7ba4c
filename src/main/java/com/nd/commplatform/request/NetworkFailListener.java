package com.nd.commplatform.request;

import com.nd.handler.ResultListener;

/**
 * Dispatches -2 for a nonzero error on the owner's current request; other ids are ignored.
 */
final class NetworkFailListener implements ResultListener {
	private RegistRequest owner;

	NetworkFailListener(RegistRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int id, int error) {
		if (id == owner.requestId && error != 0) {
			owner.listener.dispatch(-2, null);
		}
	}
}
