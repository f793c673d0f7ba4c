/*
 * Handles the reply to the owner's SMS recharge request and removes that request task from the
 * owner first. On status 0 with exactly two strings, it formats them into the status text, shows
 * the status view and the button, and keeps them in owner.parts for SendSmsClickListener. Any
 * other status shows an error toast and pauses the control center.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.res.StringRes;

final class SmsCodeCallback implements ObjectCallback {
	private SmsRechargeResultView owner;
	
	SmsCodeCallback(SmsRechargeResultView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResult(int statusCode, Object ret) {

		final String[] result = (String[])ret;
		owner.removeTask(owner.request);

		switch (statusCode)
		{
		case 0:
			// A null result or any length other than 2 on status 0 leaves the view unchanged and
			// parts unset.
			if (result != null && result.length == 2)
			{
				owner.statusView.setText(owner.appContext.getString(StringRes.smsRechargeTip, result));
				owner.statusView.setVisibility(View.VISIBLE);
				owner.retryButton.setVisibility(View.VISIBLE);
				owner.parts = result;
			}
			break;

		default:
			ToastHelper.showErrorToast(owner.appContext, statusCode);
			ControlCenterHelper.pauseControlCenter();
		}
	}
}
