/*
 * Reports -2 with no entry when a non-zero status arrives for the owner's current request id; zero
 * status or other ids are ignored.
 */
package com.nd.commplatform.ui.headicon;

import com.nd.handler.ProgressCallback;

final class DownloadErrorListener implements ProgressCallback {
	private HeadIconDownloader owner;
	
	DownloadErrorListener(HeadIconDownloader caller) {
		owner = caller;
	}

	@Override
	public final void onProgress(int requestId, int status) {
		if ((status != 0) && (requestId == owner.requestId)) {
			owner.resultCallback.dispatch(-2, null);
		}
	}
}
