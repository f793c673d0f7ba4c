/*
 * Calls ModifyPasswordRequest.access$100 when a finished progress event carries the owner's
 * current request id; events for any other id are ignored.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class ModifyPasswordResultListener
	implements
		ProgressListener
{
	
	ModifyPasswordResultListener(ModifyPasswordRequest owner) {
		this.owner = owner;
	}

	private ModifyPasswordRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		ModifyPasswordRequest.access$100(owner, requestId);
	}
}
