package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

/**
 * Routes a finished-request callback for LoginRequest to its data handler.
 */
final class LoginResultListener
	implements
		ProgressListener
{
	
	LoginResultListener(LoginRequest owner) {
		this.owner = owner;
	}

	private LoginRequest owner;
	@Override
	public final void onProgress(int requestId){
		// Callbacks carrying any id other than the owner's current request are ignored.
		if (requestId != owner.requestId) return;
		LoginRequest.access$100(owner, requestId);
	}
}
