/*
 * Registered as the result listener; a non-zero status for the current request id dispatches -2
 * with a null entry, like DownloadErrorListener.
 */
package com.nd.commplatform.ui.headicon;

import com.nd.net.handler.StatusListener;

final class DownloadFailureListener implements StatusListener {
	
	private HeadIconDownloader owner;
	
	DownloadFailureListener(HeadIconDownloader owner) {
		this.owner = owner;
	}

	@Override
	public final void onStatus(int requestId, int status) {
		if ((requestId == owner.requestId) && (status != 0)) {
			owner.resultCallback.dispatch(-2, null);
		}
	}
}
