/*
 * Forwards a progress report to CheckPayPasswordRequest.handleResponse only when the id matches
 * the owner's current request id.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class HandlerTimeoutListener implements ProgressListener {
	private CheckPayPasswordRequest owner;

	HandlerTimeoutListener(CheckPayPasswordRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int id) {
		if (id == owner.requestId)
			CheckPayPasswordRequest.handleResponse(owner, id);
	}
}
