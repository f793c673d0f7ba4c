/*
 * Callbacks for a learning action: success, an error carrying an int message id, and install.
 */
package com.nd.android.sparkenglish.common;

public interface LearnCallback {
	void onSuccess();
	void onError(int errorMsgId);
	int install();
}
