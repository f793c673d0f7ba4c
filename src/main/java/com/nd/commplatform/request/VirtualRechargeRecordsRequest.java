/*
 * Fetches one page of recharge records: requestRecords posts PageNo, PageSize and an optional
 * QueryMonth as encrypted parameters to PayUrls.creditUrl and keeps the response buffer in
 * pendingRequests under the returned id. handleResponse runs once a listener reports that id and
 * cancels the HTTP request. On a code-0 reply it builds a RecordPage from the requested page index
 * and size, the reply's TotalCount and the records parsed from its Data field. Other replies
 * report only a code: -3 for an empty or unparseable body, otherwise the server's code.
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
import com.nd.commplatform.entry.NdReChargingRecord;
import com.nd.commplatform.entry.ChargeInfo;
import com.nd.commplatform.entry.RecordPage;
import com.nd.handler.ByteData;
import com.nd.handler.CallbackHandler;
import com.nd.handler.HttpClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//虚拟币充值记录请求
public final class VirtualRechargeRecordsRequest extends BaseRequest{
	private final String tag       = "VirtualRechargeRecordsAct";
	CallbackHolder       callback;
	int				requestId;
	CallbackHandler 		requestManager;
	HashMap 		pendingRequests = new HashMap();	
	ResponseParser response;
	private String queryMonth;
	/**
	 * pageNo and pageSize are kept so the success path can echo them into ChargeInfo; the reply
	 * does not supply them.
	 */
	int pageNo;
	int pageSize;
	private final short requestCode = 209;

	public VirtualRechargeRecordsRequest(){
	}

	static void handleResponse(VirtualRechargeRecordsRequest request, int id) {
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
					RecordPage pageList = new RecordPage();
					ChargeInfo pageInfo = new ChargeInfo();
					pageInfo.setPageIndex(request.pageNo);
					pageInfo.setPageSize(request.pageSize);
					pageList.setPageInfo(pageInfo);
					String totalCount = request.response.getField("TotalCount");
					// A missing TotalCount gives 0; a non-numeric one throws
					// NumberFormatException.
					pageList.setTotalCount(totalCount == null ? 0 : Integer.parseInt(totalCount));
					// 记录之间以";"分隔，字段之间以","分隔
					String records = request.response.getField("Data");
					List list;
					// Example: Data "S1,d1,top-up,10.5;S2,d2,bonus,3" gives two records with
					// amounts 10.5 and 3.0. An item with fewer than four comma-separated columns
					// throws ArrayIndexOutOfBoundsException.
					if (records != null && !records.trim().equals("".trim())) {
						list = new ArrayList();
						for (String item : records.split(";")) {
							NdReChargingRecord record = new NdReChargingRecord();
							String[] columns = item.split(",");
							record.setSerialNo(columns[0]);
							record.setDate(columns[1]);
							record.setDescription(columns[2]);
							record.setAmount(Float.parseFloat(columns[3]));
							list.add(record);
						}
					} else {
						// A missing or blank Data field sets the list to null, not to an empty
						// list.
						list = null;
					}
					pageList.setList(list);
					request.callback.dispatch(0, pageList);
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
			request.callback.dispatch(-3, null);
		}
	}

	public final int requestRecords(int pageNo, int pageSize,
			String queryMonth, Context ctx, CallbackHolder callback) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.queryMonth = queryMonth;
		super.context = ctx;
		this.callback =  callback;
		requestManager =  new CallbackHandler();
		requestManager.setListener(new Request8ResultListener(this));	
		requestManager.setListener(new Request8FailListener(this));	
		requestManager.setListener(new Request8NetListener(this));	
		
		LogUtil.info(tag, "begin request data!", context);
		ByteData data = new ByteData();
		HttpClient2 httpClient = HttpClient2.getInstance();
		String url = PayUrls.creditUrl;
		Encryptor ept = new Encryptor((byte)0, requestCode, super.context);
		
		LogUtil.info("TAG", "Set request parameters!", super.context);
		RequestParams rp = new RequestParams();
		// Page values are sent as decimal strings, so page 2 is sent as "2".
		rp.put("PageNo", String.valueOf(this.pageNo));
		rp.put("PageSize", String.valueOf(this.pageSize));
		// QueryMonth is sent only when it is non-null, so a null month leaves the parameter out
		// entirely.
		if(this.queryMonth != null){
			rp.put("QueryMonth", this.queryMonth);
		}
		byte[] params = ept.encrypt(rp);
		requestId = httpClient.post(url, params, data, requestManager, super.context);
		// The buffer is stored before the id is returned, so handleResponse can find it when that
		// id is reported.
		pendingRequests.put(requestId, data);
		return requestId;
	}
}
