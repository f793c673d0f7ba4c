/*
 * Hands a progress report to RegistRequest.handleResponse when its id matches the owner's current
 * request id; others are dropped.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class RequestTimeoutListener implements ProgressListener {
	private RegistRequest owner;

	RequestTimeoutListener(RegistRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int id) {
		if (id == owner.requestId)
			RegistRequest.handleResponse(owner, id);
	}
}
