/*
 * Sends an old and a new password to PayUrls.upUrl and reports the server's verdict to a
 * CallbackHolder. changePassword stores the callback, attaches three listeners to a new
 * CallbackHandler, posts the encoded parameters and files the receive buffer in pendingRequests
 * under the returned id. ModifyPasswordResultListener then calls access$100 for that id.
 * access$100 cancels the request and parses the reply. It dispatches -3 for empty or invalid data
 * and the server result code otherwise, with a null payload.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.AccountStorage;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class ModifyPasswordRequest extends BaseRequest {
	// Handles the data received for a finished request.
	static void access$100(ModifyPasswordRequest owner, int requestId) {
		ByteData recvData = (ByteData) owner.pendingRequests
				.get(requestId);
		try {
			// Cancelling and removing the entry happen before parsing; any exception there is only
			// printed, so the reply is still handled.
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
				switch (iresult) {
				case 0:
					LogUtil.info(owner.logTag, "success request data!",
							owner.context);
					// A successful change clears the stored auto-login sign, the value
					// LoginRequest saves after a login.
					AccountStorage.saveAutoLoginSign(
							owner.context, null);
					owner.callback.dispatch(iresult, null);
					break;
				case 2:
				{
					LogUtil.error(owner.logTag, "this error code is "
							+ iresult, owner.context);
					// Result code 2 clears AppState.loadingActive before being dispatched, as in
					// the other request handlers.
					AppState.loadingActive = false;
					owner.callback.dispatch(iresult, null);
				}
					break;
				default:
					LogUtil.error(owner.logTag, "this error code is "
							+ iresult, owner.context);
					owner.callback.dispatch(iresult, null);
					break;
				}
			}
		}
	}

	public final int changePassword(String oldPassword, String newPassword,
			Context ct, CallbackHolder c) {
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		this.context = ct;
		this.callback = c;
		httpClient = new CallbackHandler();
		httpClient.setProgressListener(new ModifyPasswordResultListener(this));
		httpClient.setRsaCallback(new ModifyPasswordFailListener(this));
		httpClient.setResultListener(new ModifyPasswordNetListener(this));
		LogUtil.info(logTag, "begin request data!",
				this.context);
		ByteData recvData = new ByteData();
		HttpClient2 client = HttpClient2.getInstance();
		String uri = PayUrls.upUrl;
		short flag = 5;
		Encryptor codec = new Encryptor((byte) 0, flag,
				this.context);
		LogUtil.info("TAG", "Set request parameters!",
				this.context);
		RequestParams requestMap = new RequestParams();
		requestMap.put("OldPassword", this.oldPassword);
		requestMap.put("NewPassword", this.newPassword);
		requestId = client.post(uri,
				codec.encode(requestMap), recvData, httpClient, this.context);
		pendingRequests.put(requestId, recvData);
		return requestId;
	}
	private String oldPassword;
	private String newPassword;
	int requestId;
	CallbackHandler httpClient;
	ResponseParser response;
	CallbackHolder callback;
	/**
	 * Request id to ByteData buffer; changePassword puts the entry and access$100 removes it.
	 */
	HashMap pendingRequests = new HashMap();
	private final String logTag = "ModifyLoginPassword";
}
