/*
 * Logs a user in with a third-party session id and, on success, copies the reply into AppState and
 * AccountStorage. login stores the callback, wires three listeners to a new CallbackHandler, posts
 * the encoded ThirdSessionId to PayUrls.upUrl and keeps the receive buffer in pendingRequests.
 * When LoginResultListener sees the matching id finish, access$100 parses the buffer. For result 0
 * it calls applyLoginResult, whose own ResultCode parse decides the final code. Every dispatch
 * from access$100 carries a null payload.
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

public final class LoginRequest extends BaseRequest {
	/**
	 * Reads ResultCode again from the parsed reply: a missing key gives 0, a non-numeric value
	 * gives 99002, and otherwise the parsed number is used. For example, "7" returns 7 and stores
	 * nothing, while "0" or an absent key takes the success branch.
	 */
	final int applyLoginResult() {
		int tmpret = 0;
		String ret = this.response.getValue("ResultCode");
		if (ret != null) {
			tmpret = 99002;
			try {
				tmpret = Integer.parseInt(ret);
			} catch (Exception e) {
				// ignore
			}
		}
		if (0 == tmpret) {
			SessionHolder.getInstance().reset();
			// Each AppState field gets the reply value of the key named beside it, so changing a
			// pairing changes what any code reading that AppState field sees.
			AppState.cachedSecret = response.getValue("ThirdSessionId");
			AppState.userName = response.getValue("Uin");
			AppState.userToken = response.getValue("UserName");
			AppState.statusText = response.getValue("NickName");
			AppState.channelId = response.getValue("PayUserName");
			AppState.gameId = response.getValue("PhoneNum");
			AppState.serverAddress = response.getValue("LastUploadContactTime");
			AppState.payUrlCache = response.getValue("AutoLoginSign");
			AppState.lastResponse = response.getValue("CheckSum");
			String s = response.getValue("MaxUserCount");
			// MaxUserCount is applied only when present and non-blank; otherwise retryCount keeps
			// its earlier value. A non-numeric value throws here, after the fields above were
			// already written.
			if (s != null && !s.trim().equals("".trim()))
				AppState.retryCount = Integer.valueOf(s);
			// Set true only on success; result code 2 clears it again in this and the other
			// request handlers.
			AppState.loadingActive = true;
			// Persists userToken and payUrlCache, which hold the UserName and AutoLoginSign values
			// just read, plus the current device id, before saving the account.
			AccountStorage.saveUserName(context, AppState.userToken);
			AccountStorage.saveAutoLoginSign(context, AppState.payUrlCache);
			AccountStorage.saveDeviceId(context,
					DeviceInfo.getDeviceId(context));
			AccountStorage.saveAccount(context);
		}
		return tmpret;
	}
	private final String logTag = "LoginAct";

	// Handles the data received for a finished request.
	static void access$100(LoginRequest owner, int requestId) {
		ByteData recvData = (ByteData) owner.pendingRequests
				.get(requestId);
		try {
			HttpClient2.getInstance().cancel(
					owner.requestId,
					owner.httpClient);
			owner.pendingRequests
					.remove(Integer.valueOf(owner.requestId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if ((recvData.getData() == null)
				|| (recvData.getData().length == 0)) {
			owner.callback.dispatch(-3, null);
		} else {
			owner.response = new ResponseParser(
					recvData.getData());
			if (!owner.response.isValid()) {
				LogUtil.error(owner.logTag, "Invalid data!",
						owner.context);
				owner.callback.dispatch(
						-3, null);
			} else {
				int iresult = owner.response.getResultCode();
				int code;
				switch (iresult) {
				case 0:
				{
					LogUtil.info(owner.logTag, "success request data!",
							owner.context);
					// A zero reply code still fails if applyLoginResult returns nonzero; that code
					// is dispatched instead, and the break skips setting code back to iresult.
					code = owner.applyLoginResult();
					if (0 != code)
						break;
					code = iresult;
				}
					break;
				case 2:
				{
					LogUtil.error(owner.logTag, "this error code is "
							+ iresult, owner.context);
					AppState.loadingActive = false;
					code = iresult;
				}
					break;
				default:
					LogUtil.error(owner.logTag, "this error code is "
							+ iresult, owner.context);
					code = iresult;
					break;
				}
				owner.callback.dispatch(code, null);
			}
		}
	}

	public final int login(String thirdSessionId, Context ct, CallbackHolder c) {
		this.thirdSessionId = thirdSessionId;
		this.channelId = null;
		this.context = ct;
		this.callback = c;
		httpClient = new CallbackHandler();
		httpClient.setProgressListener(new LoginResultListener(this));
		httpClient.setRsaCallback(new LoginFailListener(this));
		httpClient.setResultListener(new LoginNetListener(this));
		LogUtil.info(logTag, "begin request data!",
				this.context);
		ByteData recvData = new ByteData();
		HttpClient2 client = HttpClient2.getInstance();
		String uri = PayUrls.upUrl;
		short flag = 99;
		Encryptor codec = new Encryptor((byte) 0, flag,
				this.context);
		LogUtil.info("TAG", "Set request parameters!",
				this.context);
		HashMap hashMap = new HashMap();
		hashMap.put("ThirdSessionId", this.thirdSessionId);
		if ((this.channelId != null) && (this.channelId.length() > 0)) {
			hashMap.put("ChannelId", this.channelId);
		}
		requestId = client.post(uri,
				codec.encode(hashMap), recvData, httpClient, this.context);
		// The buffer is filed under the id the post returned so access$100 can find it when the
		// result listener reports that id.
		pendingRequests.put(requestId, recvData);
		return requestId;
	}
	CallbackHandler httpClient;
	/**
	 * Current request id; the listeners compare against it so events from an earlier login call
	 * are ignored.
	 */
	int requestId;
	ResponseParser response;
	private String thirdSessionId;
	private String channelId;
	CallbackHolder callback;
	HashMap pendingRequests = new HashMap();
}
