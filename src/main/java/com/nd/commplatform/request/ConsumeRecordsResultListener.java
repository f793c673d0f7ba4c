/*
 * Forwards a finished progress event to ConsumeRecordsRequest.access$100 only when its id matches
 * the owner's current request id, dropping others.
 */
package com.nd.commplatform.request;

import com.nd.handler.ProgressListener;

final class ConsumeRecordsResultListener
	implements
		ProgressListener
{
	
	ConsumeRecordsResultListener(ConsumeRecordsRequest owner) {
		this.owner = owner;
	}

	private ConsumeRecordsRequest owner;
	@Override
	public final void onProgress(int requestId){
		if (requestId != owner.requestId) return;
		ConsumeRecordsRequest.access$100(owner, requestId);
	}
}
