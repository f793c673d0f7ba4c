/*
 * Dispatches -2 to the owning RegistRequest's listener when a progress report for its current
 * request id carries a nonzero error.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressCallback;

final class ResponseErrorListener implements ProgressCallback {
	private RegistRequest owner;

	ResponseErrorListener(RegistRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int id, int error) {
		if (error != 0 && id == owner.requestId)
			owner.listener.dispatch(-2, null);
	}
}
