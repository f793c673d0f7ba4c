/*
 * Prepares account registration: requestReadyRegist posts an encrypted request built with
 * requestCode and no parameters to PayUrls.upUrl, and handleResponse later parses the reply for
 * the id it returned. A success reply updates AppState.loginType and, when given,
 * AppState.smsServerPhoneNum. It then passes the reply's UserName to the callback as the result
 * object. Failures report the server code, -3 for an unparseable body, or the mapped -3 for an
 * empty one.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.ResultCodeMapper;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class ReadyRegistAccountRequest extends BaseRequest
{
	private final String   tag       = "ReadyRegistAccountAct";  
	CallbackHolder   	   callback;
	int				requestId;
	CallbackHandler 		requestManager;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;
	/**
	 * Fixed value handed to Encryptor in requestReadyRegist.
	 */
	private final short requestCode = 7;

	public ReadyRegistAccountRequest() {
	}

	static void handleResponse(ReadyRegistAccountRequest request, int id)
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
				switch (code) {
				case 0: {
					LogUtil.info(request.tag, "success request data!", request.context);
					String hasPhoneNum = request.response.getField("HasPhoneNum");
					if (hasPhoneNum != null && !hasPhoneNum.trim().equals("".trim())) {
						// A missing or blank HasPhoneNum resets AppState.loginType to 0;
						// non-numeric text throws NumberFormatException.
						AppState.loginType = Integer.valueOf(hasPhoneNum);
					} else {
						AppState.loginType = 0;
					}
					// Uin is read but its value is discarded; only UserName reaches the callback.
					request.response.getField("Uin");
					String userName = request.response.getField("UserName");
					String smsServerPhoneNum = request.response.getField("SmsServerPhoneNum");
					// A missing or blank SmsServerPhoneNum leaves the previous AppState value in
					// place instead of clearing it.
					if (smsServerPhoneNum != null && !smsServerPhoneNum.trim().equals("".trim())) {
						AppState.smsServerPhoneNum = smsServerPhoneNum;
					}
					// The UserName string is the result object here; every other path passes null
					// instead.
					request.callback.dispatch(0, userName);
					break;
				}
				case 2:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					// Code 2 also clears AppState.loadingActive.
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
			// Only this request passes the empty-body -3 through ResultCodeMapper.map before
			// dispatching.
			request.callback.dispatch(ResultCodeMapper.map(-3), null);
		}
	}
	
	public final int requestReadyRegist(Context ctx, CallbackHolder callback)
	{
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request2ResultListener(this));	
		requestManager.setListener(new Request2FailListener(this));	
		// The third listener is RegistNetworkFailListener, which reports a nonzero transport error
		// for this id as -1.
		requestManager.setListener(new RegistNetworkFailListener(this));	
		
		LogUtil.info(tag, "begin request data!", context);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.upUrl;
		Encryptor ept = new Encryptor((byte)0 , requestCode, super.context);
		
		byte[] params = ept.encrypt();
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		// The buffer is stored in pendingRequests before the id is returned, so a reply for that
		// id can find it.
		pendingRequests.put(requestId, data);
		return requestId;
	}
}
