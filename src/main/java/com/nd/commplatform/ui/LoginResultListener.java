/*
 * Callback for the settings view's login session. It removes the session task and logs the code;
 * on 0 it stops the control center before notifying callbacks with 0, and any other code only
 * shows an error toast for that code.
 */
package com.nd.commplatform.ui;

import android.util.Log;

import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.prefs.util.ToastHelper;

final class LoginResultListener implements ObjectCallback {
	
	private SettingsView view;

	LoginResultListener (SettingsView view) {
		this.view = view;
	}

	@Override
	public final void onResult(int responseCode, Object extraData) {
		view.removeTask(view.session);

		Log.d("MainActivity", ";responseCode=" + String.valueOf(responseCode));
		switch (responseCode) {
		case 0:
			ControlCenterHelper.stopControlCenter();
			CallbackRegistry.notifyResult(responseCode);
			break;
		default:
			ToastHelper.showErrorToast(view.context, responseCode);
			break;
		}
	}
}
