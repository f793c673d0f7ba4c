package com.nd.commplatform.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.util.DisplayMetrics;

import com.nd.commplatform.global.AppState;
import com.nd.crypto.RsaCipher;

import java.security.Key;
import java.security.SecureRandom;
import java.util.Calendar;

/**
 * Facts of the device and the keys of the key exchange: the session key (random, per process)
 * goes RSA-encrypted with the server's public key, which the server sends (as "modulus,exponent"
 * in hex) when the key the client names is not its own.
 */
public final class DeviceInfo {

	private static byte[] sessionKey;

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static synchronized byte[] getSessionKey() {
		if (sessionKey == null) {
			sessionKey = new byte[24];
			new SecureRandom().nextBytes(sessionKey);
		}
		return sessionKey;
	}

	public static String getPublicKey(Context context) {
		return context.getSharedPreferences("nd_device", Context.MODE_PRIVATE).getString("ServerKey", null);
	}

	public static void saveServerKey(Context context, String key) {
		context.getSharedPreferences("nd_device", Context.MODE_PRIVATE).edit().putString("ServerKey", key).commit();
	}

	/** Null until the server has sent its key. */
	public static Key getServerKey(Context context) {
		String key = getPublicKey(context);
		String[] parts = key == null ? null : key.split(",");
		return parts == null || parts.length != 2 ? null : RsaCipher.createPublicKey(parts[0], parts[1]);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 0-based, as Calendar gives it. */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH);
	}

	/** A verification code is digits only. */
	public static boolean isValidCode(String code) {
		return code != null && code.matches("\\d+");
	}

	public static Bitmap toBitmap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** Sends text by SMS to phone; BindPhoneReceiver waits for it to come back. */
	public static void storeDeviceInfo(String phone, String text, Context context) {
		SmsManager.getDefault().sendTextMessage(phone, null, text, null, null);
	}

	/** Sends the device id by SMS to the server's SMS number before a pre-registration. */
	public static void prepareRegister(String deviceId, String imsi, Context context) {
		storeDeviceInfo(AppState.smsServerPhoneNum, deviceId, context);
	}
}
