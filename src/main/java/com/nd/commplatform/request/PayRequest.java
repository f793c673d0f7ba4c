/*
 * Submits a purchase to the payUrl endpoint and reports the outcome to the caller. requestPay
 * stores the order fields, wires a CallbackHandler, encrypts and posts the fields, and files the
 * response buffer under the returned id. handleResponse prefers a ResultCode field inside the
 * reply over the envelope code. With that field, a success stores Balance in AppState.balanceText,
 * and every code is also recorded per order in AppState.extraData. Without it, only the envelope
 * code is dispatched.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.ResultCodeMapper;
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

public final class PayRequest extends BaseRequest
{
	// id of the request in flight
	int requestId;
	
	// request parameters
	private String orderSerial;
	private String productId;
	private String productName;
	private String productPrice;
	private String productOriginalPrice;
	private String productCount;
	private String payDescription;
	
	// tag for log output
	private final String logTag = "PayAct";
	
	// HTTP handler to process request states & results
	CallbackHandler handler;
	
	// response parameters
	ResponseParser response;
	
	// caller to notify with the result
	CallbackHolder listener;
	
	// response buffers by request id
	HashMap pendingRequests = new HashMap();
	
	/**
	 * The id argument picks the buffer, but cancel and removal use the stored requestId; reading
	 * it before removal keeps the buffer usable. Cancel errors are only printed.
	 */
	static void handleResponse(PayRequest request, int id)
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
				LogUtil.error("PayAct", "Invalid data!", request.context);
				request.listener.dispatch(-3, null);
			}
			else
			{
				String resultCode = request.response.getString("ResultCode");
				// A non-blank ResultCode takes precedence over the envelope code; a non-numeric
				// value makes Integer.valueOf throw NumberFormatException.
				if (resultCode != null && !resultCode.trim().equals("".trim()))
				{
					int code = Integer.valueOf(resultCode);
					// After this switch, every code, error or not, is mapped by ResultCodeMapper
					// and stored as a string under orderSerial. For example, ResultCode "0" stores
					// the Balance, dispatches 0 and records map(0) for the order.
					switch (code)
					{
					case 0:
						LogUtil.info("PayAct", "success request data!", request.context);
						AppState.balanceText = request.response.getString("Balance");
						request.listener.dispatch(code, null);
						break;
					// Code 2 also clears AppState.loadingActive.
					case 2:
						LogUtil.error("PayAct", "this error code is " + code, request.context);
						AppState.loadingActive = false;
						request.listener.dispatch(code, null);
						break;
					default:
						LogUtil.error("PayAct", "this error code is " + code, request.context);
						request.listener.dispatch(code, null);
						break;
					}
					// remember the outcome of this order
					AppState.extraData.put(request.orderSerial, String.valueOf(ResultCodeMapper.map(code)));
				}
				else
				{
					// Without a ResultCode field there is no success case. Even envelope code 0 is
					// logged as an error and dispatched, and neither the balance nor extraData is
					// updated.
					int code = request.response.getResultCode();
					switch (code)
					{
					case 2:
						LogUtil.error("PayAct", "this error code is " + code, request.context);
						AppState.loadingActive = false;
						request.listener.dispatch(code, null);
						break;
					default:
						LogUtil.error("PayAct", "this error code is " + code, request.context);
						request.listener.dispatch(code, null);
						break;
					}
				}
			}
		}
		else
		{
			request.listener.dispatch(-3, null);
		}
	}
	
	/**
	 * All seven order values are sent as given. orderSerial is also kept as the key under which
	 * handleResponse records the outcome. This must precede handleResponse, which uses the
	 * listener and handler set here.
	 */
	public final int requestPay(String orderSerial, String productId, String productName, String productPrice, 
			String productOriginalPrice, String productCount, String payDescription, Context context, 
			CallbackHolder callbackHolder)
	{
		this.orderSerial = orderSerial;
		this.productId = productId;
		this.productName = productName;
		this.productPrice = productPrice;
		this.productOriginalPrice = productOriginalPrice;
		this.productCount = productCount;
		this.payDescription = payDescription;
		
		// set current calling status
		super.context = context;
		this.listener = callbackHolder;
		
		// init callback handler
		this.handler = new CallbackHandler();
		handler.setResultListener(new Request7ResultListener(this));
		handler.setFailListener(new Request7FailListener(this));
		handler.setNetListener(new Request7NetListener(this));
		
		LogUtil.info(logTag, "begin request data!", context);
		
		ByteData netData = new ByteData();
		// send request
		HttpClient2.getInstance();
		String pay_url = PayUrls.payUrl;
		byte plat = 2;
		short type = 104;
		Encryptor encryptor = new Encryptor(plat, type, super.context);
		LogUtil.info("TAG", "Set request parameters!", super.context);
		
		RequestParams kvs = new RequestParams();
		kvs.put("CooOrderSerial", this.orderSerial);
		kvs.put("ProductId", this.productId);
		kvs.put("ProductName", this.productName);
		kvs.put("ProductPrice", this.productPrice);
		kvs.put("ProductOrginalPrice", this.productOriginalPrice);
		kvs.put("ProductCount", productCount);
		kvs.put("PayDescription", payDescription);
		
		byte[] requestData = encryptor.encrypt(kvs);
		requestId = HttpClient2.post(pay_url, requestData, netData, handler, super.context);
		
		pendingRequests.put(requestId, netData);
		return requestId;
	}
}
