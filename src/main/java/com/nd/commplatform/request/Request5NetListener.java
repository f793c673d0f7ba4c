/*
 * Reports a nonzero net result for the owning SetPhoneNumRequest's current request id as -1
 * through its listener; zero results are ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request5NetListener
	implements
		NetListener
{
	
	Request5NetListener(SetPhoneNumRequest owner) {
		this.owner = owner;
	}

	private SetPhoneNumRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.listener.dispatch(-1, null);
		return;
	}
}
