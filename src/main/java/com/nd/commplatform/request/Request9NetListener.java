/*
 * Reports a nonzero net result for the owning AccountListRequest's current request id as -2
 * through its listener; zero results are ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request9NetListener
	implements
		NetListener
{
	
	Request9NetListener(AccountListRequest owner) {
		this.owner = owner;
	}

	private AccountListRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.listener.dispatch(-2, null);
		return;
	}
}
