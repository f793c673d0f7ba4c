/*
 * Fetches the account balance: requestBalance posts an encrypted body with no parameters to
 * PayUrls.payUrl and keeps the response buffer in pendingRequests under the returned id.
 * handleResponse later takes that buffer, cancels the HTTP request, parses the body and reports
 * through the stored CallbackHolder. Success updates AppState before the callback fires. Error
 * paths pass the server code through, with -3 for an empty or unparseable body.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class BalanceSearchRequest extends BaseRequest {
	private final String   tag       = "BalanceSearchAct";  
	CallbackHolder   	   callback;
	int				requestId;
	CallbackHandler 		requestManager;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;

	public BalanceSearchRequest()
	{
	}

	/**
	 * Called from a listener once the HTTP layer reports an id, so it must run after
	 * requestBalance has stored the buffer for that id.
	 */
	static void handleResponse(BalanceSearchRequest request, int id)
	{
		ByteData data = (ByteData) request.pendingRequests.get(id);
		try {
			HttpClient2 httpClient = HttpClient2.getInstance();
			// Cancelling and removing the entry happen before parsing; an exception here is only
			// printed and parsing still goes ahead.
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
				switch (code) {
				case 0:
					LogUtil.info(request.tag, "success request data!", request.context);
					AppState.stateCode = request.response.getField("NeedCheckPayPassword");
					AppState.balanceText = request.response.getField("Balance");
					// Balance is parsed as a float, so "12.50" is dispatched as 12.5f; a missing
					// or non-numeric value throws instead of dispatching.
					request.callback.dispatch(code, Float.valueOf(Float.parseFloat(AppState.balanceText)));
					break;
				case 2:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					// Code 2 is the only case that clears AppState.loadingActive.
					AppState.loadingActive = false;
					request.callback.dispatch(code, null);
					break;
				default:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					request.callback.dispatch(code, null);
					break;
				}
			}
		} else {
			request.callback.dispatch(-3, null);
		}
	}
	
	public final int requestBalance(Context ctx, CallbackHolder callback)
	{
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request4ResultListener(this));	
		requestManager.setListener(new Request4FailListener(this));	
		requestManager.setListener(new Request4NetListener(this));	
		
		LogUtil.info(tag, "begin request data!", context);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.payUrl;
		Encryptor ept = new Encryptor((byte)0, (short)103,  super.context);
		
		byte[] params = ept.encrypt();
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		pendingRequests.put(requestId, data);
		return requestId;
	}
}
