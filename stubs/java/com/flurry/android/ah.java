/*
 * Stand-in for the analytics SDK's event calls (the SDK is not to be had): events and the user
 * name are kept in memory only, nothing is sent anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;

public final class ah {
	static final ArrayList<String> events = new ArrayList<String>();
	static String user;

	public static void a(String event) {
		events.add(event);
	}

	public static void a(Context context) {
		events.clear();
	}

	public static void b(String userId) {
		user = userId;
	}
}
