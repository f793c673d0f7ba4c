/*
 * Reports a nonzero net result for the owning ModifyNickNameRequest's current request id as -1
 * through its callback; a zero result is ignored.
 */
package com.nd.commplatform.request;

import com.nd.net.handler.NetListener;

final class Request3NetListener
	implements
		NetListener
{
	
	Request3NetListener(ModifyNickNameRequest owner) {
		this.owner = owner;
	}

	private ModifyNickNameRequest owner;
	@Override
	public final void onNetResult(int requestId, int result) {
		if ((requestId != owner.requestId) || (result == 0)) return;
		owner.callback.dispatch(-1, null);
		return;
	}
}
