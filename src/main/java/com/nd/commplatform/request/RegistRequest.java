/*
 * Registers an account through the upUrl endpoint and, on success, stores the returned identity in
 * AppState and AccountStorage for automatic login. requestRegist fills the parameters and wires a
 * CallbackHandler. It then either posts at once via sendRegistRequest, or defers to
 * DeviceInfo.prepareRegister and DelayedRetryThread. handleResponse finds the buffer by id and,
 * when the envelope code is 0, lets handleRegistResponse decide the code the listener gets.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.DeviceInfo;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class RegistRequest extends BaseRequest
{
	// id of the request in flight
	int requestId;
	
	// request parameters
	private String userName;
	private String password;
	private String nickName;
	private boolean isPreRegister;
	/**
	 * In requestRegist, this chooses between deferring through DelayedRetryThread and posting at
	 * once.
	 */
	private boolean pendingLoginFlag = false;

	// tag for log output
	private final String logTag = "RegistAct";
	
	// HTTP handler to process request states & results
	CallbackHandler handler;
	
	// response parameters
	ResponseParser response;
	
	// caller to notify with the result
	CallbackHolder listener;
	
	// response buffers by request id
	HashMap pendingRequests = new HashMap();

	/**
	 * Returns the inner ResultCode: absent means 0, and a value that is not an integer gives 3001.
	 * For example, "12" yields 12 and "abc" yields 3001. Only a result of 0 writes any state.
	 */
	final int handleRegistResponse()
	{
		String resultCode = response.getString("ResultCode");
		int result;
		if (resultCode != null)
		{
			// a malformed code keeps this default
			result = 3001;
			try
			{
				result = Integer.parseInt(resultCode);
			}
			catch (Exception e)
			{
			}
		}
		else
		{
			result = 0;
		}

		if (result == 0)
		{
			// parse HTTP message body
			SessionHolder.getInstance().reset();

			// UserName becomes the stored login name below and AutoLoginSign the stored
			// credential.
			AppState.userName = response.getString("Uin");
			AppState.userToken = response.getString("UserName");
			AppState.statusText = response.getString("NickName");
			AppState.channelId = response.getString("PayUserName");
			AppState.serverAddress = response.getString("LastUploadContactTime");
			AppState.payUrlCache = response.getString("AutoLoginSign");
			AppState.lastResponse = response.getString("CheckSum");

			// The auto-login and auto-register settings are cleared before the new name and
			// credential are written, then switched back on; persist then saves everything.
			AccountStorage.setAutoLoginEnabled(context, false);
			AccountStorage.setAutoRegisterEnabled(context, false);

			AccountStorage.saveLoginName(context, AppState.userToken);
			AccountStorage.saveLoginCredential(context, AppState.payUrlCache);
			AccountStorage.setAutoLoginEnabled(context, true);
			AccountStorage.setAutoRegisterEnabled(context, true);

			// MaxUserCount is optional: a blank value keeps retryCount, and a non-numeric one
			// throws NumberFormatException.
			String info = response.getString("MaxUserCount");
			if(info !=null && !info.trim().equals("".trim())){
				AppState.retryCount = Integer.valueOf(info);
			}

			AppState.loadingActive = true;
			AccountStorage.persist(context);
		}

		return result;
	}
	
	/**
	 * The id argument picks the buffer, while cancel and removal use requestId. Cancel errors are
	 * printed and skipped.
	 */
	static void handleResponse(RegistRequest request, int id)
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
		
		if (netData.getData() != null && netData.getData().length != 0)
		{
			request.response = new ResponseParser(netData.getData());
			if (!request.response.isValid())
			{
				LogUtil.error("RegistAct", "Invalid data!", request.context);
				request.listener.dispatch(-3, null);
			}
			else
			{
				int code = request.response.getResultCode();
				switch (code)
				{
				case 0:
					{
						LogUtil.info("RegistAct", "success request data!", request.context);
						int registResult = request.handleRegistResponse();
						// A zero envelope code with a non-zero inner code reports the inner one,
						// so ResultCode "5" makes the listener get 5.
						int dispatchCode = registResult == 0 ? code : registResult;
						request.listener.dispatch(dispatchCode, null);
						break;
					}
				// Code 2 also clears AppState.loadingActive.
				case 2:
					LogUtil.error("RegistAct", "this error code is " + code, request.context);
					AppState.loadingActive = false;
					request.listener.dispatch(code, null);
					break;
				default:
					LogUtil.error("RegistAct", "this error code is " + code, request.context);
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
	 * isPreRegister is sent as "1" or "0". The returned id keys the buffer that handleResponse
	 * reads.
	 */
	final int sendRegistRequest()
	{
		ByteData netData = new ByteData();
		// send request
		HttpClient2.getInstance();
		String up_url = PayUrls.upUrl;
		byte plat = 2;
		short type = 3;
		Encryptor encryptor = new Encryptor(plat, type, super.context);
		LogUtil.info("TAG", "Set request parameters!", super.context);
		
		RequestParams kvs = new RequestParams();
		kvs.put("UserName", userName);
		kvs.put("Password", password);
		kvs.put("NickName", nickName);
		kvs.put("IsPreRegister", isPreRegister?"1":"0");
		
		byte[] requestData = encryptor.encrypt(kvs);
		requestId = HttpClient2.post(up_url, requestData, netData, handler, super.context);
		
		pendingRequests.put(requestId, netData);
		return requestId;
	}
	
	public final void requestRegist(String userName, String password, 
			String nickName, boolean isPreRegister, Context context, CallbackHolder callbackHolder)
	{
		// set request parameters
		this.userName = userName;
		this.password = password;
		// A null or blank nickName falls back to userName.
		if (nickName == null || nickName.trim().equals("".trim()))
			this.nickName = userName;
		else
			this.nickName = nickName;
		this.isPreRegister = isPreRegister;
		
		// set current calling status
		super.context = context;
		this.listener = callbackHolder;
		
		// init callback handler
		this.handler = new CallbackHandler();
		handler.setResultListener(new RequestTimeoutListener(this));
		handler.setFailListener(new ResponseErrorListener(this));
		handler.setNetListener(new NetworkFailListener(this));

		LogUtil.info(logTag, "begin request data!", context);
		
		// Posts immediately when a cached token exists that does not start with "460", or when
		// loginType is 1. SetPhoneNumRequest sets loginType to 1 on success, and handleAccountList
		// may set it from HasPhoneNum.
		if ((AppState.cachedToken != null && !AppState.cachedToken.startsWith("460")) ||
				(AppState.loginType == 1)) {
			sendRegistRequest();
		}
		else {
			// Otherwise pendingLoginFlag decides. When it is set, prepareRegister runs and
			// DelayedRetryThread is started with this request; when it is clear, the request is
			// posted at once.
			if (pendingLoginFlag) {
				DeviceInfo.prepareRegister(AppState.deviceId, AppState.cachedToken, this.context);
				new DelayedRetryThread(this).start();
			}
			else {
				sendRegistRequest();
			}
		}
	}
}
