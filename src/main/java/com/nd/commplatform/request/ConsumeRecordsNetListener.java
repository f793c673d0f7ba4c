/*
 * Passes -2 to the owning ConsumeRecordsRequest's callback for a nonzero net result on the owner's
 * current request id; zero results are ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class ConsumeRecordsNetListener
	implements
		NetListener
{
	
	ConsumeRecordsNetListener(ConsumeRecordsRequest owner) {
		this.owner = owner;
	}

	private ConsumeRecordsRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.callback.dispatch(-2, null);
		return;
	}
}
