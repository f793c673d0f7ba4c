/*
 * Callback that reports progress as a text, an integer value and a flag.
 */
package com.nd.android.sparkenglish.view;

public interface ProgressListener {
	void onProgress(String text, int value, boolean flag);
}
