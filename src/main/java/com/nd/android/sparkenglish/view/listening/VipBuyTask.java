/*
 * Buys a VIP product through ListenDataService and reports the outcome with a toast. A non-zero
 * result code from buyVip leaves its error text in the inherited errorMessage. showError shows
 * that text, or a generic failure message when it is empty, and onSuccess ends the purchase screen
 * with a true result.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.ListenDataService;

final class VipBuyTask extends LoadingTask {
    private ApplicateVIPBuy buy;
	
    public VipBuyTask(ApplicateVIPBuy vipBuy, Context appContent) {
		super(appContent, R.string.buying);	
		
		buy = vipBuy;
	}	

	@Override
	public int runTask() {
		StringBuffer errorBuffer = new StringBuffer();
		int result = ListenDataService.buyVip(buy.productId, errorBuffer);
		if (result != 0) {
			errorMessage = new StringBuffer();
			errorMessage.append(errorBuffer);
		}	
	
		return result;
	}

	@Override
	public void showError(int result) {
		if (errorMessage.length() != 0) {
			CommonUtil.showToast(context, errorMessage.toString());
		} else {
			CommonUtil.showToastResource(context, R.string.pay_result_error);
		}
	}
	
	@Override
	public void onSuccess() {
		CommonUtil.showToastResource(context, R.string.pay_result_success);
		buy.finishWithResult(true);
	}
}
