/*
 * Asks the payUrl endpoint whether a pay password check is needed and reports the result code to
 * the caller. requestCheckPayPassword stores the password, context and listener, wires a
 * CallbackHandler, encrypts the password into the request and files the response buffer under the
 * returned id. handleResponse later finds that buffer, parses it and dispatches a code. On success
 * the server's NeedCheckPayPassword string is left in AppState.stateCode for other code to read,
 * and the listener gets no data object.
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

public final class CheckPayPasswordRequest extends BaseRequest
{
	// id of the request in flight
	int requestId;
	
	// request parameters
	private String payPassword;
	
	// tag for log output
	private final String logTag = "CheckPayPasswordAct";
	
	// HTTP handler to process request states & results
	CallbackHandler handler;
	
	// response parameters
	ResponseParser response;
	
	// caller to notify with the result
	CallbackHolder listener;
	
	// response buffers by request id
	HashMap pendingRequests = new HashMap();
	
	/**
	 * The id argument picks the buffer, while cancel and removal use the stored requestId. The
	 * buffer is read before removal. Any cancel error is printed and ignored.
	 */
	static void handleResponse(CheckPayPasswordRequest request, int id)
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
		
		// Missing, empty or invalid replies all reach the listener as -3.
		if (netData.getData() != null && netData.getData().length != 0)
		{
			request.response = new ResponseParser(netData.getData());
			if (!request.response.isValid())
			{
				LogUtil.error("CheckPayPasswordAct", "Invalid data!", request.context);
				request.listener.dispatch(-3, null);
			}
			else
			{
				int code = request.response.getResultCode();
				switch (code)
				{
				case 0:
					LogUtil.info("CheckPayPasswordAct", "success request data!", request.context);
					// Stored as the raw string, possibly null; the listener receives only the code
					// 0.
					AppState.stateCode = request.response.getString("NeedCheckPayPassword");
					request.listener.dispatch(code, null);
					break;
				// Code 2 also clears AppState.loadingActive.
				case 2:
					LogUtil.error("CheckPayPasswordAct", "this error code is " + code, request.context);
					AppState.loadingActive = false;
					request.listener.dispatch(code, null);
					break;
				default:
					LogUtil.error("CheckPayPasswordAct", "this error code is " + code, request.context);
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
	 * Must run before handleResponse, since it sets the listener and handler that method uses.
	 * Returns the request id from HttpClient2.post, which also keys the stored buffer.
	 */
	public final int requestCheckPayPassword(String payPassword, Context context, CallbackHolder callbackHolder)
	{
		// set request parameters
		this.payPassword = payPassword;
		
		// set current calling status
		super.context = context;
		this.listener = callbackHolder;
		
		// init callback handler
		this.handler = new CallbackHandler();
		handler.setResultListener(new HandlerTimeoutListener(this));
		handler.setFailListener(new HandlerResponseErrorListener(this));
		handler.setNetListener(new HandlerNetworkFailListener(this));
		
		LogUtil.info(logTag, "begin request data!", context);
		
		ByteData netData = new ByteData();
		// send request
		HttpClient2.getInstance();
		String pay_url = PayUrls.payUrl;
		byte plat = 2;
		short type = 101;
		Encryptor encryptor = new Encryptor(plat, type, super.context);
		LogUtil.info("TAG", "Set request parameters!", super.context);
		
		RequestParams kvs = new RequestParams();
		kvs.put("PayPassword", this.payPassword);
		
		byte[] requestData = encryptor.encrypt(kvs);
		requestId = HttpClient2.post(pay_url, requestData, netData, handler, super.context);
		
		pendingRequests.put(requestId, netData);
		return requestId;
	}
}
