/*
 * States a download passes through, from downing to finish.
 */
package com.nd.android.sparkenglish.common;

public enum DownloadState {
	downing,
	stoping,
	stop,
	finish,
}
