/*
 * Writes SDK log lines through android.util.Log. info and debug check AppState.debugEnabled on
 * each call, while error does not check it.
 */
package com.nd.commplatform.cache;

import android.content.Context;
import android.util.Log;

/** The SDK's log, written while AppState.debugEnabled is on. */
public final class LogUtil {

	public static void info(String tag, String msg, Context context) {
		if (com.nd.commplatform.global.AppState.debugEnabled) Log.i(tag, msg);
	}

	public static void debug(String tag, String msg, Context context) {
		if (com.nd.commplatform.global.AppState.debugEnabled) Log.d(tag, msg);
	}

	public static void error(String tag, String msg, Context context) {
		// Errors skip the debug check and are logged every time.
		Log.e(tag, msg);
	}
}
