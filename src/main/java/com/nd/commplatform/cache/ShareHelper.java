package com.nd.commplatform.cache;

import android.content.Context;
import android.telephony.TelephonyManager;

/** The app context given at init, and the phone's IMSI and IMEI (null where the system denies them). */
public final class ShareHelper {

	public static Context context;

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static String getImsi(Context ctx) {
		try {
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static String getImei(Context ctx) {
		try {
			return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}
}
