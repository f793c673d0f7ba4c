/*
 * Reports a nonzero net result for the owning PayRequest's current request id as -1 through its
 * listener; zero results are ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request7NetListener
	implements
		NetListener
{
	
	Request7NetListener(PayRequest owner) {
		this.owner = owner;
	}

	private PayRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.listener.dispatch(-1, null);
		return;
	}
}
