/*
 * Keeps process-wide session, device, user and display settings as public static fields that any
 * code may read or overwrite without synchronization, so a value set by one component is seen by
 * every other. Fields start at null, zero, or the defaults given here until assigned elsewhere.
 */
package com.nd.commplatform.global;

import com.nd.commplatform.entry.UserEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class AppState {

	public static String appKey;
	public static String gameId;
	public static String channelId;	
	public static String packageName;
	public static String versionName;
	public static String deviceId;
	public static String imsiValue;
	
	public static String sessionTag;
	public static int sessionFlags = 0;

	public static String userToken;
	public static String stateCode;
	public static String userName;
	public static String smsServerPhoneNum;
	public static String lastError = null;

	public static boolean pendingFlag = false;
	public static int pendingCount = 0;
	public static Vector pendingItems = null;

	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int densityLevel = 0;

	public static String cachedToken = null;
	public static String cachedUserId = null;
	public static byte[] cachedSignature = null;
	public static String cachedSecret = null;

	private static String contactsCacheKey = null;
	/**
	 * Fixed external-storage path; private, and no accessor in this class exposes it.
	 */
	private static String contactsFilePath = "/sdcard/sns/contacts.txt";
	private static HashMap resourceMap = new HashMap();

	public static String balanceText = "0.00";

	private static UserEntry entryInfo = null;
	public static int loginType;

	public static ArrayList contactList = null;
	public static boolean loadingActive = false;
	public static String statusText;

	public static String serverAddress = null;
	public static int retryCount = 0;
	public static boolean networkAvailable = true;
	public static boolean debugEnabled = true;
	public static String lastResponse = null;

	public static HashMap extraData = new HashMap();
	public static String payUrlCache = null;

	/**
	 * Sets only the loading flag, status text and state code (to false, empty and "1"); tokens,
	 * user data and cached fields are left untouched.
	 */
	public static void resetState() {
		loadingActive = false;
		statusText = "";
		stateCode = "1";
	}

}
