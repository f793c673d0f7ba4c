/*
 * Changes the user's nickname: requestModifyNickName stores the new name, posts it as an encrypted
 * NickName parameter to PayUrls.upUrl and keeps the response buffer in pendingRequests under the
 * returned id. handleResponse runs once a listener reports that id. It cancels the HTTP request,
 * removes the entry, parses the reply and reports one code to the stored callback, always with a
 * null result object.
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

public final class ModifyNickNameRequest extends BaseRequest {
	private final String   tag       = "ModifyNickName";
	CallbackHolder   	   callback;
	int				requestId;
	CallbackHandler 		requestManager;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;
	/**
	 * Kept on the instance so handleResponse can copy it into AppState after the server accepts
	 * it.
	 */
	String nickName;
	
	public ModifyNickNameRequest(){
		super();
	}

	static void handleResponse(ModifyNickNameRequest request, int id){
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
				case 0:
					LogUtil.info(request.tag, "success request data!", request.context);
					// AppState.statusText gets the name that was sent, not a value taken from the
					// reply.
					AppState.statusText = request.nickName;
					request.callback.dispatch(code, null);
					break;
				case 2:
					LogUtil.error(request.tag, "this error code is " + code, request.context);
					// Code 2 also clears AppState.loadingActive; other nonzero codes only log and
					// pass through.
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
			// An empty or missing body is reported as -3, the same code as an unparseable one.
			request.callback.dispatch(-3, null);
		}
	}
	
	public  final int requestModifyNickName(String nickName, Context ctx, CallbackHolder callback){
		this.nickName = nickName;
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request3ResultListener(this));	
		requestManager.setListener(new Request3FailListener(this));	
		requestManager.setListener(new Request3NetListener(this));	
		
		LogUtil.info(tag, "begin request data!", context);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.upUrl;
		Encryptor ept = new Encryptor((byte)0 , (short)4, super.context);
		
		LogUtil.info("TAG", "Set request parameters!", super.context);
		RequestParams rs = new RequestParams();
		rs.put("NickName", this.nickName);
		byte[] params = ept.encrypt(rs);
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		// The buffer is stored under the id before it is returned, so handleResponse can find it
		// when that id is reported.
		pendingRequests.put(requestId, data);
		return requestId;
	}


}
