/*
 * Completes a request started from a SubmitRegisterListener and removes the task holder from the
 * listener's view first, whatever the status. Status 0 clears the AppState session tag, stops the
 * control center and reports 0 through CallbackRegistry; any other status only shows an error
 * toast for that code.
 */
package com.nd.commplatform.ui;

import android.util.Log;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;

final class LogoutResponseCallback implements ObjectCallback {
	private SubmitRegisterListener owner;
	private final CallbackHolder holder;
	
	LogoutResponseCallback(SubmitRegisterListener owner, CallbackHolder holder) {
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public final void onResult(int statusCode, Object ret) {
		owner.view.removeTask(this.holder);
		
		Log.d("MainActivity", ";responseCode=" + String.valueOf(statusCode));
		switch (statusCode)
		{
		case 0:
			AppState.sessionTag = null;
			ControlCenterHelper.stopControlCenter();
			CallbackRegistry.notifyResult(statusCode);
			break;

		default:
			ToastHelper.showErrorToast(owner.view.context, statusCode);
			break;
		}
	}
}
