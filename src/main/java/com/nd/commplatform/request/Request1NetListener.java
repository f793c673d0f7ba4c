/*
 * For LoginRequest2, turns a nonzero net result on the owner's current request id into a -2
 * dispatch; zero results do nothing.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request1NetListener
	implements
		NetListener
{
	
	Request1NetListener(LoginRequest2 owner) {
		this.owner = owner;
	}

	private LoginRequest2 owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.callback.dispatch(-2, null);
		return;
	}
}
