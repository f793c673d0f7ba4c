/*
 * Sends a phone number to the upUrl endpoint and reports the outcome along with the pay type the
 * server allows. requestSetPhoneNum stores the number, the listener and a fresh CallbackHandler,
 * encrypts and posts, and files the buffer under the returned id. handleResponse finds that
 * buffer, and on success sets AppState.loginType to 1, which lets RegistRequest post without
 * deferring.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class SetPhoneNumRequest extends BaseRequest
{
	// id of the request in flight
	int requestId;
	
	// request parameters
	private String phoneNum;
	
	// tag for log output
	private final String logTag = "SetPhoneNumAct";
	
	// HTTP handler to process request states & results
	CallbackHandler handler;
	
	// response parameters
	ResponseParser response;
	
	// caller to notify with the result
	CallbackHolder listener;
	
	// response buffers by request id
	HashMap pendingRequests = new HashMap();
	
	/**
	 * The id argument picks the buffer, while cancel and removal use requestId. Cancel errors are
	 * only printed.
	 */
	static void handleResponse(SetPhoneNumRequest request, int id)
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
		
		// Absent, empty or invalid replies all reach the listener as -3.
		if (netData.getData() != null && netData.getData().length != 0)
		{
			request.response = new ResponseParser(netData.getData());
			if (!request.response.isValid())
			{
				LogUtil.error("SetPhoneNumAct", "Invalid data!", request.context);
				request.listener.dispatch(-3, null);
			}
			else
			{
				int code = request.response.getResultCode();
				switch (code)
				{
				case 0:
					{
						// loginType is set before CanPayType is parsed, so it stays 1 even if
						// parsing fails.
						AppState.loginType = 1;
						LogUtil.info("SetPhoneNumAct", "success request data!", request.context);
						String canPayType = request.response.getString("CanPayType");
						// A missing or non-numeric CanPayType makes Integer.valueOf throw
						// NumberFormatException instead of dispatching. A value of "3" dispatches
						// 0 with Integer 3.
						request.listener.dispatch(0, Integer.valueOf(canPayType));
						break;
					}
				// Code 2 also clears AppState.loadingActive.
				case 2:
					LogUtil.error("SetPhoneNumAct", "this error code is " + code, request.context);
					AppState.loadingActive = false;
					request.listener.dispatch(code, null);
					break;
				default:
					LogUtil.error("SetPhoneNumAct", "this error code is " + code, request.context);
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
	 * Must run before handleResponse, which relies on the listener and handler set here. Returns
	 * the id from HttpClient2.post, which also keys the stored buffer.
	 */
	public final int requestSetPhoneNum(String phoneNum, Context context, CallbackHolder callbackHolder)
	{
		// set request parameters
		this.phoneNum = phoneNum;
		
		// set current calling status
		super.context = context;
		this.listener = callbackHolder;
		
		// init callback handler
		this.handler = new CallbackHandler();
		handler.setResultListener(new Request5ResultListener(this));
		handler.setFailListener(new Request5FailListener(this));
		handler.setNetListener(new Request5NetListener(this));
		
		LogUtil.info(logTag, "begin request data!", context);
		
		ByteData netData = new ByteData();
		// send request
		HttpClient2.getInstance();
		String up_url = PayUrls.upUrl;
		byte plat = 0;
		short type = 6;
		Encryptor encryptor = new Encryptor(plat, type, super.context);
		LogUtil.info("TAG", "Set request parameters!", super.context);
		
		RequestParams kvs = new RequestParams();
		kvs.put("PhoneNum", this.phoneNum);
		
		byte[] requestData = encryptor.encrypt(kvs);
		requestId = HttpClient2.post(up_url, requestData, netData, handler, super.context);
		
		pendingRequests.put(requestId, netData);
		return requestId;
	}
}
