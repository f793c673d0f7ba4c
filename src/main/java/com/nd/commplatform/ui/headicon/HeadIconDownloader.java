/*
 * Starts an encrypted POST for a user's head icon and wires three package-private listeners that
 * read its fields. requestIcon stores the uin, photo type and context, builds a CallbackHandler
 * with the listeners, posts the encoded parameters and records the returned id and its response
 * buffer. The listeners match on requestId, take the buffer from dataMaps, keep the parser in
 * responseParser and report through resultCallback. Each call replaces these shared fields, so
 * only the latest request's replies are dispatched.
 */
package com.nd.commplatform.ui.headicon;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.global.PayUrls;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.request.BaseRequest;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.HashMap;

public final class HeadIconDownloader extends BaseRequest {

	String uin;
	String photoType;
	/**
	 * Id returned by the last post; listeners compare incoming ids against it.
	 */
	int requestId;
	
	private String checkSum;
	CallbackHandler callbacks;
	/**
	 * Maps a post id to the buffer given to HttpClient2.post; DownloadDoneListener reads and
	 * removes the entry.
	 */
	HashMap<Integer, ByteData> dataMaps = new HashMap<Integer, ByteData>();
	ResponseParser responseParser;
	CallbackHolder resultCallback;
	
	private final String logTag = "DownHeadIconAct";
	private final short requestType = 13;
	
	public final int requestIcon(String uin, String photoType, Context context, CallbackHolder resultCall) {
		this.uin = uin;
		this.photoType = photoType;
		// Reset on every call, so the CheckSum parameter below is always sent as null.
		this.checkSum = null;  

		this.context = context;

		resultCallback = resultCall;
		callbacks = new CallbackHandler();
		callbacks.setProgressListener(new DownloadDoneListener(this));
		callbacks.setRsaCallback(new DownloadErrorListener(this));
		callbacks.setResultListener(new DownloadFailureListener(this));

		LogUtil.debug(logTag, "begin request data!", context);
		
		ByteData dataBuffer = new ByteData();
		
		HttpClient2.getInstance();
		String upUrl = PayUrls.upUrl;
		
		Encryptor encryptor = new Encryptor((byte) 0, requestType, context);
		LogUtil.debug("TAG", "Set request parameters!", context);
		RequestParams params = new RequestParams();
		params.put("Uin", uin);
		params.put("PhotoType", photoType);
		params.put("CheckSum", checkSum);
		// The Encryptor built with requestType 13 encodes the Uin, PhotoType and CheckSum
		// parameters as the body.
		int postId = HttpClient2.post(upUrl, encryptor.encode(params), dataBuffer, callbacks, context);
		
		requestId = postId;
		
		dataMaps.put(Integer.valueOf(postId), dataBuffer);
		
		return postId;
	}
}
