/*
 * Logs a user in: requestLogin records the credentials and flags, posts an encrypted
 * UserName/Password/AutoLogin body to PayUrls.upUrl and keeps the response buffer in
 * pendingRequests under the returned id. When a listener reports that id, handleResponse cancels
 * the HTTP request and parses the body. On server code 0 it calls handleLoginResponse, which reads
 * the login result and copies session fields into AppState and AccountStorage. The callback
 * receives one code: -3 for an empty or invalid body, the login ResultCode after a code-0 reply,
 * or the server code otherwise.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class LoginRequest2 extends BaseRequest
{
	private final String   tag       = "LoginAct";
	CallbackHolder   	   callback;
	@SuppressWarnings("unused")
	private int				errorCode;
	int				requestId;
	CallbackHandler 		requestManager;
	private String userName ;
	private String password ;
	/**
	 * autoLogin is read again in handleResponse: when it is set, a reply with a code other than 0
	 * or 2 clears the stored auto-login entry.
	 */
	boolean autoLogin;
	private boolean rememberPassword;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;
	
	public LoginRequest2(){
		super();
		errorCode = -2;
	}

	static void handleResponse(LoginRequest2 request, int id)
	{
		ByteData data = (ByteData) request.pendingRequests.get(id);
		try {
			HttpClient2 httpClient = HttpClient2.getInstance();
			httpClient.cancel(request.requestId, request.requestManager);
			request.pendingRequests.remove(Integer.valueOf(request.requestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data.getData() != null && data.getData().length != 0) {
			request.response = new ResponseParser(data.getData());
			if (!request.response.isValid()) {
				LogUtil.error(request.tag, "Invalid data!", request.context);
				request.callback.dispatch(-3, null);
			} else {
				int code = request.response.getCode();
				int result;
				switch (code) {
				case 0:
					LogUtil.info(request.tag, "success request data!", request.context);
					// The dispatched value is the login ResultCode, so server code 0 with
					// ResultCode 1005 reports 1005; only ResultCode 0 reports 0.
					result = request.handleLoginResponse();
					if (result != 0) {
						break;
					}
					result = code;
					break;
				case 2:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					AppState.loadingActive = false;
					result = code;
					break;
				default:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					if (request.autoLogin) {
						AccountStorage.clearAutoLogin(request.context);
					}
					result = code;
					break;
				}
				request.callback.dispatch(result, null);
			}
		} else {
			request.callback.dispatch(-3, null);
		}
	}

	public final int requestLogin(String userName1, String password1, boolean autoLogin1,boolean rememberPassword1, Context ctx, CallbackHolder callback)
	{	
		this.userName = userName1;
		this.password = password1;
		this.autoLogin = autoLogin1;
		this.rememberPassword = rememberPassword1;
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request1ResultListener(this));	
		requestManager.setListener(new Request1FailListener(this));	
		requestManager.setListener(new Request1NetListener(this));	
		
		LogUtil.info(tag, "begin request data!", ctx);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.upUrl;
		Encryptor ept = new Encryptor((byte)2 , (short)2, super.context);
		
		LogUtil.info("TAG", "Set request parameters!", super.context);
		
		HashMap <String, String> rps = new HashMap <String, String>();
		rps.put("UserName", userName);
		String preUserName = AccountStorage.getSavedPassword(ctx);
		// AutoLogin is "1" only when the saved password equals the one given; the same password is
		// sent either way.
		if(preUserName != null && preUserName.equals(this.password)){
			rps.put("Password", password);
			rps.put("AutoLogin", "1");
		}else{
			rps.put("Password", password);
			rps.put("AutoLogin", "0");
		}
		
		byte[] params = ept.encrypt(rps);
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		pendingRequests.put(requestId, data);
		return requestId;
	}

	/**
	 * Reads ResultCode: a missing field leaves 0, a numeric value is used as is, and a non-numeric
	 * value such as "x" gives 2001. Only a result of 0 replaces the session and persists the
	 * account details.
	 */
	final int handleLoginResponse()
	{
		int resultCode = 0;
		
		String s = response.getField("ResultCode");
		if(s!=null){
			resultCode = 2001;	// 默认值，返回数据中没有code时 or 处理过程出错时 返回 2001			
			try{
				resultCode = Integer.parseInt(s);
			}catch(Exception e){
			}			
		}

		if(resultCode == 0){
			// The session holder is reset before AppState is overwritten with the new login's
			// fields.
			SessionHolder.getInstance().reset();
			
			AppState.userName = response.getField("Uin");
			AppState.userToken = response.getField("UserName");
			AppState.statusText = response.getField("NickName");
			AppState.channelId = response.getField("PayUserName");
			AppState.gameId = response.getField("PhoneNum");
			AppState.serverAddress = response.getField("LastUploadContactTime");
			AppState.payUrlCache = response.getField("AutoLoginSign");
			AppState.lastResponse = response.getField("CheckSum");			
			String maxCount = response.getField("MaxUserCount");
			// MaxUserCount updates AppState.retryCount only when present and non-blank;
			// non-numeric text throws NumberFormatException.
			if(maxCount != null && !maxCount.trim().equals("".trim()))
				AppState.retryCount = Integer.valueOf(maxCount);
			
			AppState.loadingActive = true ;			
			AccountStorage.setRememberPassword(context, this.rememberPassword);
			AccountStorage.setAutoLogin(context, this.autoLogin);
			AccountStorage.setUserName(context, AppState.userToken);
			AccountStorage.setAutoLoginSign(context, AppState.payUrlCache);
			AccountStorage.setSavedDeviceId(context, DeviceInfo.getDeviceId(context));
			// Every AccountStorage value is set first and committed once at the end.
			AccountStorage.commit(context);
		}
		
		return resultCode;
	}


}
