/*
 * Keeps the saved sign-in in a private SharedPreferences file named nd_account, through static
 * methods that each open the file from the context given. Every setter writes one key and commits
 * it at once, so a read right after sees the new value. Getters fall back to null for strings and
 * false for flags when a key was never written. Several names write the same key, so any of them
 * changes what every matching getter returns.
 */
package com.nd.commplatform.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.commplatform.entry.AccountEntry;

/**
 * The stored sign-in, in the SDK's preferences: user name, credential (AutoLoginSign),
 * auto-login and save-password flags and the id of the device that stored them. Each setter
 * writes at once; the flush methods have nothing left to write.
 */
public final class AccountStorage {

	/**
	 * Held in memory only. Nothing in this class reads or writes it.
	 */
	public static AccountEntry currentAccount;

	private static SharedPreferences prefs(Context c) {
		// MODE_PRIVATE keeps the file readable by this app only.
		return c.getSharedPreferences("nd_account", Context.MODE_PRIVATE);
	}

	private static void put(Context c, String key, String value) {
		// commit blocks until the write is done. Each call opens a new editor, so two puts are two
		// separate writes.
		prefs(c).edit().putString(key, value).commit();
	}

	private static void put(Context c, String key, boolean value) {
		prefs(c).edit().putBoolean(key, value).commit();
	}

	public static String getUserName(Context c) { return prefs(c).getString("UserName", null); }
	public static String getLoginName(Context c) { return getUserName(c); }
	public static void saveUserName(Context c, String name) { put(c, "UserName", name); }
	public static void setUserName(Context c, String name) { put(c, "UserName", name); }
	public static void saveLoginName(Context c, String name) { put(c, "UserName", name); }

	/**
	 * The credential lives under AutoLoginSign. getPassword, getSavedPassword and
	 * getLoginCredential all return it.
	 */
	public static String getPassword(Context c) { return prefs(c).getString("AutoLoginSign", null); }
	public static String getSavedPassword(Context c) { return getPassword(c); }
	public static String getLoginCredential(Context c) { return getPassword(c); }
	public static void saveAutoLoginSign(Context c, String sign) { put(c, "AutoLoginSign", sign); }
	public static void setAutoLoginSign(Context c, String sign) { put(c, "AutoLoginSign", sign); }
	public static void saveLoginCredential(Context c, String sign) { put(c, "AutoLoginSign", sign); }
	public static void setToken(Context c, String sign) { put(c, "AutoLoginSign", sign); }

	public static boolean isAutoLogin(Context c) { return prefs(c).getBoolean("AutoLogin", false); }
	public static boolean isAutoLoginEnabled(Context c) { return isAutoLogin(c); }
	public static void saveAutoLogin(Context c, boolean on) { put(c, "AutoLogin", on); }
	public static void setAutoLogin(Context c, boolean on) { put(c, "AutoLogin", on); }
	public static void setAutoLoginEnabled(Context c, boolean on) { put(c, "AutoLogin", on); }
	/**
	 * Same as calling setAutoLogin with false.
	 */
	public static void clearAutoLogin(Context c) { put(c, "AutoLogin", false); }

	public static boolean isSavePassword(Context c) { return prefs(c).getBoolean("SavePassword", false); }
	/**
	 * Reads the SavePassword flag, the same one that setRemember and setAutoRegisterEnabled write.
	 */
	public static boolean isAutoRegisterEnabled(Context c) { return isSavePassword(c); }
	public static void setRememberPassword(Context c, boolean on) { put(c, "SavePassword", on); }
	public static void setRemember(Context c, boolean on) { put(c, "SavePassword", on); }
	public static void setAutoRegisterEnabled(Context c, boolean on) { put(c, "SavePassword", on); }

	public static String getStoredDeviceId(Context c) { return prefs(c).getString("DeviceId", null); }
	public static void saveDeviceId(Context c, String id) { put(c, "DeviceId", id); }
	public static void setSavedDeviceId(Context c, String id) { put(c, "DeviceId", id); }

	public static void save(Context c) {}
	public static void saveAccount(Context c) {}
	public static void commit(Context c) {}
	public static void persist(Context c) {}
}
