/*
 * Handles the balance query started in refresh: it first removes the task registered with
 * pushPage, then on code 0 shows AppState.balanceText, otherwise shows an error toast for that
 * code.
 */
package com.nd.commplatform.ui.records;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;

final class RechargeRequestCallback implements ObjectCallback { 
	private RechargeRecordView owner;
	private final CallbackHolder request;
	
	RechargeRequestCallback(RechargeRecordView caller, CallbackHolder request) {
		owner = caller;
		this.request = request;
	}

	@Override
	public final void onResult(int code, Object obj) {
		owner.removeTask(request);
		if (code == 0) {
			owner.messageText.setText(AppState.balanceText);
		} else {
			ToastHelper.showErrorToast(owner.context, code);
		}
	}
}
