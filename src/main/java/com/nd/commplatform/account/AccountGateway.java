/*
 * Collects the static entry points used by the account, recharge and profile screens. Most of them
 * build one request object, hand it the caller's Context and CallbackHolder, and pass results back
 * through that holder. State is shared through AppState: login and registration call resetState
 * first, getSessionId and getUserName read it only while loadingActive is set, and checkResultCode
 * reads string codes from its extraData map. getAccountInfo reads saved credentials from the
 * config store or, for the same device, from AccountStorage, masking any saved password, and
 * loginAndSave re-reads the real password before logging in.
 */
package com.nd.commplatform.account;

import android.content.Context;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.BindPhoneReceiver;
import com.nd.commplatform.cache.ConfigStore;
import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.cache.NetworkImageCache;
import com.nd.commplatform.entry.AccountEntry;
import com.nd.commplatform.entry.ChargeInfo;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.request.AccountListRequest;
import com.nd.commplatform.request.ConsumeRecordsRequest;
import com.nd.commplatform.request.LoginRequest2;
import com.nd.commplatform.request.ModifyPasswordRequest;
import com.nd.commplatform.request.ReadyRegistAccountRequest;
import com.nd.commplatform.request.RegistRequest;
import com.nd.commplatform.request.SmsRechargeRequest;
import com.nd.commplatform.request.VirtualRechargeRecordsRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class AccountGateway {
	/**
	 * Created on the first getInstance call; every method is static, so the object holds no state.
	 */
	private static AccountGateway instance;
	
	private AccountGateway() {
	}
	
	/**
	 * Maps the String stored under resultCodeName in AppState.extraData to an int. A null map, a
	 * null name, or a missing or blank value gives -18004; any value other than exactly "0" gives
	 * -18003; "0" gives 0. For example " 0 " is not blank after trimming but does not equal "0",
	 * so it yields -18003.
	 */
	public static int checkResultCode(String resultCodeName) {
		int intResultCode;
		if (AppState.extraData != null && resultCodeName != null) {
			String tmpValue = (String)AppState.extraData.get(resultCodeName);
			if (tmpValue == null || tmpValue.trim().equals("".trim()))
				intResultCode = -18004;
			else if (tmpValue == null || tmpValue.trim().equals("".trim()) || !tmpValue.equals("0"))
				intResultCode = -18003;
			else
				intResultCode = 0;
		} else {
			intResultCode = -18004;
		}
		return intResultCode;
	}
	
	/**
	 * Creates the instance on the first call only; the views call it and discard the result before
	 * using the static methods.
	 */
	public static AccountGateway getInstance() {
		if (instance == null) {
			instance = new AccountGateway();
		}
		return instance;
	}
	
	/**
	 * Appends the session id and a HasSimCard flag to PayUrls.rechargeIntroUrl; a null subscriber
	 * id gives "0", any id gives "1". When getSessionId returns null, StringBuilder appends the
	 * text "null".
	 */
	public static String getDeviceQuery(Context context) {
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		String hasSimCard = tm.getSubscriberId() == null ? "0" : "1";
		String deviceQuery = new StringBuilder(String.valueOf(PayUrls.rechargeIntroUrl)).append(AccountGateway.getSessionId()).append("&HasSimCard=" + hasSimCard).toString();
		return deviceQuery;
	}
	
	public static void queryOrder(int pointCount, Context context, CallbackHolder callback) {
		SmsRechargeRequest smsRechargeRequest = new SmsRechargeRequest();
		smsRechargeRequest.requestSmsRecharge(String.valueOf(pointCount), context, callback);
	}
	
	public static void requestSession(Context context, CallbackHolder callback) {
		AccountListRequest oldRequest = new AccountListRequest();
		oldRequest.fetchAccountList(context, callback, true);
	}
	
	/**
	 * Pages through consume records using the page index and size from chargeInfo, plus
	 * AppState.screenWidth.
	 */
	public static void queryRecords(ChargeInfo chargeInfo, Context context, CallbackHolder callback) {
		ConsumeRecordsRequest consumeRecordRequest = new ConsumeRecordsRequest();
		consumeRecordRequest.queryConsumeRecords(AppState.screenWidth, chargeInfo.getPageIndex(), chargeInfo.getPageSize(), context, callback);
	}
	
	/**
	 * Builds a six-character year-month text, a four-digit year then a two-digit month, and asks
	 * for that page of virtual recharge records.
	 */
	public static void queryMonthlyRecords(ChargeInfo chargeInfo, int year, int month, Context context, CallbackHolder callback) {
		VirtualRechargeRecordsRequest virtualRechargeRecordsRequest = new VirtualRechargeRecordsRequest();
		String yearMonth = null;
		
		// A value of -1 for year or month falls back to the current date's value
		if (year != -1 && month != -1) {
			// A month outside 1 to 12 returns before any request is built, so callback is never
			// called.
			if (month <= 0 || month > 12) {
				return;
			}
			// For year 42 and month 7 this gives "004207".
			yearMonth = String.format("%04d%02d", new Integer[] { year, month });
		} else if (-1 == year && month != -1) {
			if (month <= 0 || month > 12) {
				return;
			}
			
			long systemCurrentTimeMillis = System.currentTimeMillis();
			Date currentDate = new Date(systemCurrentTimeMillis);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy");
			String yearText = dateFormatter.format(currentDate);
			yearMonth = String.format("%s%02d", new Object[] { yearText, month});
		} else if (year != -1 && -1 == month) {
			
			long systemCurrentTimeMillis = System.currentTimeMillis();
			Date currentDate = new Date(systemCurrentTimeMillis);
			SimpleDateFormat dateFormatter = new SimpleDateFormat("MM");
			String monthText = dateFormatter.format(currentDate);
			yearMonth = String.format("%04d%s", new Object[] { year, monthText });
		}
		
		// With both year and month at -1 no branch runs, so yearMonth stays null and is sent as
		// null.
		virtualRechargeRecordsRequest.requestRecords(chargeInfo.getPageIndex(), chargeInfo.getPageSize(), yearMonth, context, callback);
	}
	
	/**
	 * Returns false without sending anything for a null or invalid entry; otherwise true, which
	 * only means a login request was issued.
	 */
	public static boolean autoLogin(AccountEntry otherEntry, Context context, CallbackHolder callback) {
		if (otherEntry != null && otherEntry.isValid()) {
			boolean loginWithInfo = loginWithInfo(otherEntry, context, callback);
			return loginWithInfo;
		} else {
			return false;
		}
	}
	
	/**
	 * Passes both strings to ModifyPasswordRequest.changePassword; the outcome arrives only
	 * through callback.
	 */
	public static void checkAccount(String currentPassword, String targetPassword, Context context, CallbackHolder callback) {
		ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest();
		modifyPasswordRequest.changePassword(currentPassword, targetPassword, context, callback);
	}
	
	public static void registerAccount(String username, String password, String phoneNumberOrEmail, boolean agreeToRegister, Context context,
			CallbackHolder callback) {
		AppState.resetState();
		RegistRequest registRequest = new RegistRequest();
		registRequest.requestRegist(username, password, phoneNumberOrEmail, agreeToRegister, context, callback);
	}
	
	/**
	 * Logs in only when the saved entry is valid, marked save-password and a non-empty password is
	 * stored; the user name and both flags come from the arguments. Returns false if any check
	 * fails.
	 */
	public static boolean loginAndSave(String username, boolean savePassword, boolean autoLogin, Context context, CallbackHolder callback) {
		boolean loginAndSave = false;
		AccountEntry entry = getAccountInfo(context);
		if (entry != null && entry.isValid() && entry.isSavePassword()) {
			// getAccountInfo masks the password as "********", so the real one is read again from
			// AccountStorage.
			String password = AccountStorage.getPassword(context);
			if (password != null && !password.equals("")) {
				entry.setUserName(username);
				entry.setPassword(password);
				entry.setAutoLogin(autoLogin);
				entry.setSavePassword(savePassword);
				loginAndSave = loginWithInfo(entry, context, callback);
			}
		}
		return loginAndSave;
	}
	
	public static void saveAutoLogin(boolean autoLogin, Context context) {
		AccountStorage.saveAutoLogin(context, autoLogin);
		AccountStorage.save(context);
	}
	
	/**
	 * Only sets AppState.networkAvailable to true; the views call it before opening the platform
	 * or sending a request.
	 */
	public static void setInitialized() {
		AppState.networkAvailable = true;
	}
	
	/**
	 * False when no valid saved entry exists, otherwise the auto-login flag as resolved by
	 * getAccountInfo.
	 */
	public static boolean isAutoLogin(Context context) {
		AccountEntry entry = getAccountInfo(context);
		if (entry == null || !entry.isValid()) {
			return false;
		} else {
			return entry.isAutoLogin();
		}
	}
	
	public static void requestLogout(Context context, CallbackHolder callback) {
		ReadyRegistAccountRequest readyRegistAccountRequest = new ReadyRegistAccountRequest();
		readyRegistAccountRequest.requestReadyRegist(context, callback);
	}
	
	/**
	 * A null key is ignored; AppState.extraData must be non-null here.
	 */
	public static void removeCachedValue(String element) {
		if (element != null) {
			AppState.extraData.remove(element);
		}
	}
	
	/**
	 * Points NetworkImageCache at a directory named by AppState.userName, then loads imageUrl with
	 * token and returns what load returns.
	 */
	public static boolean changePassword(String imageUrl, String token, Context context, CallbackHolder callback) {
		NetworkImageCache networkImageCache = NetworkImageCache.getInstance();
		networkImageCache.setCacheDir(AppState.userName);
		boolean fetchCachedData = networkImageCache.load(imageUrl, token, context, callback);
		return fetchCachedData;
	}
	
	/**
	 * Resets AppState, then sends the entry's name, password and both flags to LoginRequest2; the
	 * true result only means the request was issued.
	 */
	private static boolean loginWithInfo(AccountEntry loginEntry, Context context, CallbackHolder callback) {
		AppState.resetState();
		LoginRequest2 loginRequest2 = new LoginRequest2();
		loginRequest2.requestLogin(loginEntry.getUserName(), loginEntry.getPassword(), loginEntry.isAutoLogin(), loginEntry.isSavePassword(), context, callback);
		return true;
	}
	
	public static String getSessionId() {
		return !AppState.loadingActive ? null : AppState.cachedSecret;
	}
	
	/**
	 * Returns the saved account with any password replaced by "********", or null when none
	 * applies. A config store that loads and holds a non-empty user name wins outright; otherwise
	 * AccountStorage is used.
	 */
	public static AccountEntry getAccountInfo(Context context) {
		String deviceId;
		boolean remember;
		boolean savePassword;
		String password;
		
		AccountEntry accountEntry = null;
		deviceId = DeviceInfo.getDeviceId(context);
		AccountEntry configAccountEntry = new AccountEntry();
		ConfigStore configStore = new ConfigStore();
		String cachedUsername = "";
		boolean sharedPrefRemember = false;
		// An account in the config store takes precedence over the stored preferences
		if (configStore.load()) {
			cachedUsername = configStore.getUserName();
			sharedPrefRemember = configStore.isAutoLogin();
			
			if (configStore.getUserName().length() > 0) {
				configAccountEntry.setUserName(configStore.getUserName());
				boolean isAutoLogin = configStore.isAutoLogin();
				savePassword = configStore.isSavePassword();
				remember = isAutoLogin;
				// The mask is set only when auto-login or save-password is on and a non-empty
				// auto-login sign is stored; otherwise the password stays unset.
				if (isAutoLogin || savePassword) {
					String autoLoginSign = configStore.getAutoLoginSign();
					if (autoLoginSign != null && !autoLoginSign.equals("")) {
						configAccountEntry.setPassword("********");
					}
				}
				
				configAccountEntry.setAutoLogin(remember);
				configAccountEntry.setSavePassword(savePassword);
				return configAccountEntry;
			}
			
		} 
		
		// Stored preferences only apply on the device they were saved on
		String imei = AccountStorage.getStoredDeviceId(context);
		// If either id is null the check is skipped; a known mismatch returns null, since
		// accountEntry is still null here.
		if (deviceId != null && imei != null && !deviceId.equals(imei)) {
			return accountEntry;
		}
		
		String name_2 = AccountStorage.getUserName(context);
		if (name_2 == null) {
			return null;
		} else {
			accountEntry = new AccountEntry();
			accountEntry.setUserName(name_2);
			remember = false;
			
			boolean autoLogin = AccountStorage.isAutoLogin(context);
			
			if (cachedUsername.length() <= 0 || sharedPrefRemember) {
				remember = autoLogin;
			}
			
			savePassword = AccountStorage.isSavePassword(context);
			// As on the config path, the mask is set only when a flag is on and a non-empty
			// password is stored.
			if (remember || savePassword) {
				password = AccountStorage.getPassword(context);
				if (password != null && !password.equals("")) {
					accountEntry.setPassword("********");
				}
			}
			
			accountEntry.setAutoLogin(remember);
			accountEntry.setSavePassword(savePassword);
			return accountEntry;
		}
	}
	
	/**
	 * Registers a BindPhoneReceiver, built with upTime and requestCallback, on context for
	 * SMS_RECEIVED broadcasts, then stores sender and upTime through DeviceInfo.
	 */
	public static void listenSmsVerify(String sender, String upTime, Context context, CallbackHolder requestCallback) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		BindPhoneReceiver bindPhoneReceiver = new BindPhoneReceiver(upTime, requestCallback, context);
		context.registerReceiver(bindPhoneReceiver, intentFilter);
		
		DeviceInfo.storeDeviceInfo(sender, upTime, context);
	}
	
	/**
	 * Like getSessionId, returns null unless loadingActive is set.
	 */
	public static String getUserName() {
		return !AppState.loadingActive ? null : AppState.userName;
	}
}
