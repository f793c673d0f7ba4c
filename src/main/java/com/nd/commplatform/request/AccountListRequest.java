/*
 * Fetches the account list and related session values from the upUrl endpoint, then either returns
 * the list to the caller or starts an automatic login. fetchAccountList must run first. It stores
 * the context, the listener and a fresh CallbackHandler, then sendAccountListRequest encrypts
 * device and key parameters, posts them, and files the response buffer in pendingRequests under
 * the returned id. handleResponse, reached through the handler's listeners, looks that buffer up
 * and maps the result code. On success it calls handleAccountList, which writes several AppState
 * fields that other requests read, such as loginType.
 */
package com.nd.commplatform.request;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.cache.ShareHelper;
import com.nd.commplatform.global.ActivityHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;
import com.nd.security.crypto.ByteEncoder;
import com.nd.crypto.DesEdeCipher;
import com.nd.crypto.RsaCipher;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class AccountListRequest extends BaseRequest
{
	// id of the request in flight
	int requestId;
	
	/**
	 * When set, a finished fetch opens the control center instead of dispatching to the listener;
	 * fetchAccountList sets it false.
	 */
	private boolean silentMode;
	/**
	 * Together with the stored auto-login settings, this decides whether handleAccountList starts
	 * a login instead of returning the list.
	 */
	private boolean needPhoneCheck;
	/**
	 * Dismissed in handleAccountList when not null; fetchAccountList clears it.
	 */
	ProgressDialog progressDialog;
	
	// tag for log output
	private final String logTag = "AccountListAct";
	
	// HTTP handler to process request states & results
	CallbackHandler handler;
	
	// response parameters
	ResponseParser response;
	
	// caller to notify with the result
	CallbackHolder listener;
	
	// response buffers by request id
	HashMap pendingRequests = new HashMap();

	// the request is resent once when the server rejects the public key
	boolean publicKeyRetry = true;

	/**
	 * Returns null when the input is null or blank, so "  " trims to "" and skips encryption. It
	 * also returns null when any exception escapes the cipher; such exceptions are only printed.
	 * Otherwise the string is encrypted with a DesEdeCipher keyed by DeviceInfo.getSessionKey(),
	 * and the bytes are encoded via ByteEncoder.
	 */
	private static String encryptSignAppKey(String signAppKey) {
		String enAppKey = null;
		DesEdeCipher c = new DesEdeCipher(DeviceInfo.getSessionKey());
		if (null != signAppKey && !signAppKey.trim().equals("".trim())) {
			try {
				
				byte[] eB = c.encryptString(signAppKey);
				enAppKey = ByteEncoder.encode(eB);
				
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return enAppKey;
	}
	
	/**
	 * Requires response to hold a parsed, valid reply. It copies SessionId, ServerTime,
	 * ServicePhone and AppName into the AppState fields exactly as paired here.
	 */
	final void handleAccountList()
	{
		AppState.cachedSecret = response.getString("SessionId");
		AppState.versionName = response.getString("ServerTime");
		
		String accountList = response.getString("AccountList");
		ArrayList lst = null;
		// A missing AccountList leaves lst null, so the listener then receives null rather than an
		// empty list. Java's split drops trailing empties: "a,b," gives [a, b], while "" gives one
		// empty entry.
		if (accountList != null)
		{
			lst = new ArrayList();
			String[] accountListStr = accountList.split(",");
			for (int i = 0; i < accountListStr.length; i++)
				lst.add(accountListStr[i]);
		}
		
		// A null or blank HasPhoneNum gives loginType 0. Any other value must be numeric, or
		// Integer.valueOf throws NumberFormatException out of this method. RegistRequest later
		// checks loginType == 1.
		String str = response.getString("HasPhoneNum");
		if(str ==null || str.trim().equals("".trim())){
			AppState.loginType = 0;
		}else{
			AppState.loginType = Integer.valueOf(str);
		}
		
		AppState.appKey = response.getString("ServicePhone");
		AppState.imsiValue = response.getString("AppName");
		AppState.contactList = lst;
		
		boolean autoLoginEnabled = AccountStorage.isAutoLoginEnabled(context);
		boolean autoRegEnabled = AccountStorage.isAutoRegisterEnabled(context);
		String activeUser = AccountStorage.getLoginCredential(context);
	
		// Auto login needs all three: the caller's needPhoneCheck, the stored auto-login setting
		// and a saved credential. In this branch the progress dialog stays open and listener is
		// not called here; the outcome goes to the new CallbackHolder's listener instead.
		if (needPhoneCheck && autoLoginEnabled && (activeUser != null))
		{
			// auto login
			CallbackHolder cbHolder = new CallbackHolder();
			cbHolder.setListener(new Request9LogListener(this));
			new LoginRequest2().requestLogin(AccountStorage.getLoginName(context), activeUser, autoLoginEnabled, autoRegEnabled, context, cbHolder);
		}
		else
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}
			
			// In silent mode the listener is not called, and the control center is opened only
			// when no activity is current.
			if (silentMode)
			{
				if (ActivityHolder.currentActivity == null)
					ControlCenterHelper.openControlCenter(14, context, null);
			}
			else
			{
				listener.dispatch(0, lst);
			}
		}
	}
	
	/**
	 * The id argument selects the buffer, but cancel and remove use the stored requestId. The
	 * buffer is read first, so it stays usable after removal. Cancel failures are printed and
	 * processing goes on.
	 */
	static void handleResponse(AccountListRequest request, int id)
	{
		ByteData netData = (ByteData) request.pendingRequests.get(id);
		try
		{
			HttpClient2.getInstance();
			HttpClient2.cancel(request.requestId, request.handler);
			request.pendingRequests.remove(Integer.valueOf(request.requestId));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// An absent or empty body and an unparsable one both reach the listener as -3.
		if (netData.getData() != null && netData.getData().length != 0)
		{
			request.response = new ResponseParser(netData.getData());
			if (!request.response.isValid())
			{
				LogUtil.error("AccountListAct", "Invalid data!", request.context);
				request.listener.dispatch(-3, null);
			}
			else
			{
				int code = request.response.getResultCode();
				switch (code)
				{
				case 0:
					LogUtil.info("AccountListAct", "success request data!", request.context);
					request.handleAccountList();
					break;
				// Code 2 also clears AppState.loadingActive before the code is passed on.
				case 2:
					LogUtil.error("AccountListAct", "this error code is " + code, request.context);
					AppState.loadingActive = false;
					request.listener.dispatch(code, null);
					break;
				case 1002:
					// On the first rejection the server-sent PubKey is saved, so the resent
					// request signs with it; the listener hears nothing about this reply.
					// sendAccountListRequest replaces requestId. The flag is cleared afterwards,
					// so a second 1002 is dispatched; nothing in this class sets it back to true.
					if (request.publicKeyRetry)
					{
						LogUtil.error("Login", "Public key is invalid!", request.context);
						String publicKey = request.response.getString("PubKey");
						DeviceInfo.saveServerKey(request.context, publicKey);
						request.sendAccountListRequest();
						request.publicKeyRetry = false;
						break;
					}
					request.listener.dispatch(code, null);
					break;
				// 1005 is handled exactly like success, only without the success log.
				case 1005:
					request.handleAccountList();
					break;
				default:
					LogUtil.error("AccountListAct", "this error code is " + code, request.context);
					request.listener.dispatch(code, null);
					break;
				}
			}
		}
		else
		{
			request.listener.dispatch(-3, null);
		}
	}
	
	/**
	 * Sign is the session key RSA-encrypted with the saved server key and then encoded, or null
	 * when there is no session key. The returned id keys the buffer that handleResponse will look
	 * up.
	 */
	final int sendAccountListRequest()
	{
		ByteData netData = new ByteData();
		// send request
		HttpClient2.getInstance();
		String up_url = PayUrls.upUrl;
		byte plat = 0;
		short type = 1;
		Encryptor encryptor = new Encryptor(plat, type, this.context);
		LogUtil.info("TAG", "Set request parameters!", this.context);

		RequestParams kvs = new RequestParams();
		kvs.put("PubKey", DeviceInfo.getPublicKey(context));
		byte[] signData = DeviceInfo.getSessionKey();
		String sign = (signData == null)?null:ByteEncoder.encode(RsaCipher.encrypt(DeviceInfo.getServerKey(context), signData));
		kvs.put("Sign", sign);
		kvs.put("IMSI", ShareHelper.getImsi(context));
		kvs.put("IMEI", ShareHelper.getImei(context));
		kvs.put("Platform", "8");
		kvs.put("ScreenWidth", String.valueOf(DeviceInfo.getScreenWidth(context)));
		kvs.put("ScreenHeight", String.valueOf(DeviceInfo.getScreenHeight(context)));
		kvs.put("PhoneType", DeviceInfo.getPhoneType());
		kvs.put("SignAppKey", AccountListRequest.encryptSignAppKey(AppState.lastError));

		byte[] requestData = encryptor.encrypt(kvs);
		requestId = HttpClient2.post(up_url, requestData, netData, handler, context);
		pendingRequests.put(requestId, netData);
		return requestId;
	}
	
	/**
	 * Resets the per-call state and wires a new handler, so handleResponse reads this caller's
	 * listener. Each of the three listener objects is given this instance.
	 */
	public final void fetchAccountList(Context context, CallbackHolder callbackHolder, boolean needPhoneCheck)
	{
		// set current calling status
		super.context = context;
		this.listener = callbackHolder;
		this.silentMode = false;
		this.progressDialog = null;
		this.needPhoneCheck = needPhoneCheck;
		
		// init callback handler
		this.handler = new CallbackHandler();
		handler.setResultListener(new Request9ResultListener(this));
		handler.setFailListener(new Request9FailListener(this));
		handler.setNetListener(new Request9NetListener(this));
		
		LogUtil.info(logTag, "begin request data!", context);
		sendAccountListRequest();
	}
}
