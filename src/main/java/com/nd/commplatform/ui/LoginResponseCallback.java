/*
 * Handles the response to a request started by AccountInputView. It first removes its task holder
 * from the owner, whatever the status. On status 0 it stores the returned string as the AppState
 * session tag and, when the string is non-null, as the owner's account applied through
 * applyAccount; any other status shows an error toast for that code.
 */
package com.nd.commplatform.ui;

import android.util.Log;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.global.AppState;

final class LoginResponseCallback implements ObjectCallback {
	private AccountInputView owner;
	private final CallbackHolder holder;
	
	LoginResponseCallback(AccountInputView owner, CallbackHolder holder) {
		this.owner = owner;
		this.holder = holder;
		
	}
	
	@Override
	public final void onResult(int statusCode, Object ret) {
		final String loginResult = (String) ret;
		owner.removeTask(this.holder);
		
		Log.d("MainActivity", ";responseCode=" + String.valueOf(statusCode));
		switch (statusCode)
		{
		case 0:
			// The tag is overwritten even when the result is null, which clears any earlier value.
			AppState.sessionTag = loginResult;
			if (loginResult != null)
			{
				owner.account = loginResult;
				AccountInputView.applyAccount(owner, owner.account);
			}
			break;

		default:
			ToastHelper.showErrorToast(owner.context, statusCode);
			break;
		}
	}
}
