/*
 * Stand-in for the analytics SDK's session calls (the SDK is not to be had): a session is only
 * counted, nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	static int sessions;

	public static void onStartSession(Context context, String apiKey) {
		sessions++;
	}

	public static void onEndSession(Context context) {
		if (sessions > 0)
			sessions--;
	}
}
