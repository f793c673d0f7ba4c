/*
 * Sends a paged consume-record query and turns the reply into a RecordPage for the caller's
 * CallbackHolder. queryConsumeRecords stores the paging arguments and callback in fields. It wires
 * three listeners to a new CallbackHandler, posts the encoded parameters to PayUrls.payUrl and
 * keeps the receive buffer in pendingRequests under the returned id. When
 * ConsumeRecordsResultListener sees that id finish, access$100 reads the buffer, cancels and
 * forgets the request, and parses the reply. It then dispatches 0 with a page, -3 for empty or
 * invalid data, or the server's result code. The fields must be set by queryConsumeRecords before
 * any listener fires.
 */
package com.nd.commplatform.request;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.cache.RequestParams;
import com.nd.commplatform.cache.LogUtil;
import com.nd.commplatform.protocol.Encryptor;
import com.nd.commplatform.protocol.ResponseParser;
import com.nd.commplatform.entry.ChargeInfo;
import com.nd.commplatform.entry.NdPayRecord;
import com.nd.commplatform.entry.RecordPage;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.global.PayUrls;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;

public final class ConsumeRecordsRequest extends BaseRequest {
	// Handles the data received for a finished request.
	static void access$100(ConsumeRecordsRequest owner, int requestId) {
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
		// Null or zero-length data means nothing usable arrived, and it is reported as -3, the
		// same code used for an unparseable reply.
		if ((recvData.getData() == null)
				|| (recvData.getData().length == 0)) {
			owner.callback.dispatch(-3, null);
		} else {
			owner.response = new ResponseParser(
					recvData.getData());
			if (!owner.response.isValid()) {
				LogUtil.error(
						owner.logTag,
						"Invalid data!",
						owner.context);
				owner.callback.dispatch(
						-3, null);
			} else {
				int iresult = owner.response
						.getResultCode();
				switch (iresult) {
				case 0:
				{
					LogUtil.info(
							owner.logTag,
							"success request data!",
							owner.context);
					RecordPage pager = new RecordPage();
					ChargeInfo chargeInfo = new ChargeInfo();
					chargeInfo.setPageNo(owner.pageNo);
					chargeInfo.setPageSize(owner.pageSize);
					pager.setChargeInfo(chargeInfo);
					String total = owner.response
							.getValue("TotalCount");
					// A missing TotalCount becomes 0; a non-numeric value throws
					// NumberFormatException out of this handler before any dispatch.
					pager.setTotalCount((total == null) ? 0 : Integer
							.valueOf(total).intValue());
					String resultInfo = owner.response
							.getValue("Data");
					// When Data is null or blank, the page is still dispatched with its total
					// count and paging info but with no records set.
					if ((resultInfo != null)
							&& (!resultInfo.trim().equals("".trim()))) {
						ArrayList payList = new ArrayList();
						// Records are separated by ';' and fields by ','. For example,
						// "S1,App,Gem,t,3,6.0" gives serial S1, app App, product Gem, createTime
						// t, count 3 and amount 6.0.
						String[] records = resultInfo.split(";");
						for (String s : records) {
							String[] ss = s.split(",");
							if (ss != null) {
								NdPayRecord record = new NdPayRecord();
								record.setSerialNumber(ss[0]);
								record.setCreateTime(ss[3]);
								record.setProductName(ss[2]);
								record.setCount(Integer
										.parseInt(ss[4]));
								record.setAmount(Float
										.parseFloat(ss[5]));
								record.setAppName(ss[1]);
								payList.add(record);
							}
						}
						pager.setRecords(payList);
					}
					owner.callback.dispatch(0, pager);
				}
					break;
				case 2:
				{
					LogUtil.error(
							owner.logTag,
							"this error code is "
									+ iresult,
							owner.context);
					// Result code 2 also clears AppState.loadingActive, the flag LoginRequest sets
					// after a successful login, before passing 2 on with no payload.
					AppState.loadingActive = false;
					owner.callback.dispatch(iresult, null);
				}
					break;
				default:
					LogUtil.error(
							owner.logTag,
							"this error code is "
									+ iresult,
							owner.context);
					owner.callback.dispatch(iresult, null);
					break;
				}
			}
		}
	}

	public final int queryConsumeRecords(final int appId, int pageNo,
			int pageSize, Context ct, CallbackHolder c) {
		this.appId = appId;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.context = ct;
		this.callback = c;
		httpClient = new CallbackHandler();
		httpClient.setProgressListener(new ConsumeRecordsResultListener(this));
		httpClient.setRsaCallback(new ConsumeRecordsFailListener(this));
		httpClient.setResultListener(new ConsumeRecordsNetListener(this));
		LogUtil.info(logTag, "begin request data!",
				this.context);
		ByteData recvData = new ByteData();
		HttpClient2 client = HttpClient2.getInstance();
		String uri = PayUrls.payUrl;
		short flag = 105;
		Encryptor codec = new Encryptor((byte) 0, flag,
				this.context);
		LogUtil.info("TAG", "Set request parameters!",
				this.context);
		RequestParams requestMap = new RequestParams();
		requestMap.put("AppId", String.valueOf(this.appId));
		requestMap.put("PageNo", String.valueOf(this.pageNo));
		requestMap.put("PageSize", String.valueOf(this.pageSize));
		requestId = client.post(uri,
				codec.encode(requestMap), recvData, httpClient, this.context);
		pendingRequests.put(requestId, recvData);
		return requestId;
	}
	/**
	 * All three listeners compare event ids against this field to drop events from other requests;
	 * each queryConsumeRecords call overwrites it.
	 */
	int requestId;
	CallbackHandler httpClient;
	ResponseParser response;
	CallbackHolder callback;
	private int appId;
	int pageNo;
	int pageSize;
	/**
	 * Maps a request id to the ByteData buffer the HTTP client fills; the entry is added on post
	 * and removed when the result is handled.
	 */
	HashMap pendingRequests = new HashMap();
	private final String logTag = "ConsumRecordsAct";
}
