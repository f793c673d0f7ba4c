/*
 * Requests SMS recharge details for a fee: requestSmsRecharge posts the fee as an encrypted Fee
 * parameter to PayUrls.creditUrl and keeps the response buffer in pendingRequests under the
 * returned id. handleResponse runs once a listener reports that id. It cancels the HTTP request,
 * parses the reply and hands the callback a result code and, on success, the reply's Content and
 * Gateway fields. Empty or unparseable bodies report -3, and other server codes pass through.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class SmsRechargeRequest extends BaseRequest  {
	private final String   tag       = "SMSRechargeAct";
	CallbackHolder   	   callback;
	int				requestId;
	CallbackHandler 		requestManager;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;
	/**
	 * The fee is sent as text exactly as given; no parsing or range check happens here.
	 */
	private String fee;
	private final short requestCode = 206;

	public SmsRechargeRequest(){
	}

	static void handleResponse(SmsRechargeRequest request, int id) {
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
				switch (code) {
				case 0: {
					LogUtil.info(request.tag, "success request data!", request.context);
					String gateway = request.response.getField("Gateway");
					String content = request.response.getField("Content");
					// The array holds content first and gateway second, the reverse of the order
					// they are read, so index 0 is Content and index 1 is Gateway.
					request.callback.dispatch(0, new String[]{content, gateway});
					break;
				}
				case 2:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					// Only code 2 clears AppState.loadingActive before reporting.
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

	public final int requestSmsRecharge(String fee, Context ctx, CallbackHolder callback){
		this.fee = fee;
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request6ResultListener(this));	
		requestManager.setListener(new Request6FailListener(this));	
		requestManager.setListener(new Request6NetListener(this));	
		
		LogUtil.info(tag, "begin request data!", context);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.creditUrl;
		Encryptor ept = new Encryptor((byte)2 , requestCode, super.context);
		
		LogUtil.info("TAG", "Set request parameters!", super.context);
		RequestParams rp = new RequestParams();
		rp.put("Fee", this.fee);
		
		byte[] params = ept.encrypt(rp);
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		// The buffer must be stored under the id before any reply for it is handled, because
		// handleResponse looks it up there.
		pendingRequests.put(requestId, data);
		return requestId;
	}
}
