/*
 * Reports a nonzero net result for the owning VirtualRechargeRecordsRequest's current request id
 * as -2 through its callback; zero results are ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request8NetListener
	implements
		NetListener
{
	
	Request8NetListener(VirtualRechargeRecordsRequest owner) {
		this.owner = owner;
	}

	private VirtualRechargeRecordsRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.callback.dispatch(-2, null);
		return;
	}
}
