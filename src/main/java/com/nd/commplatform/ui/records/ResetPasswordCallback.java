/*
 * Handles the reply to ModifyNickView's nickname request: on code 0 it copies AppState.statusText
 * into the session's UserProfile when one exists and into the status and hint texts, clears the
 * input and shows a toast; other codes show an error toast.
 */
package com.nd.commplatform.ui.records;

import android.widget.Toast;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.prefs.util.SessionHolder;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.entry.UserProfile;
import com.nd.commplatform.global.AppState;
import com.nd.commplatform.res.StringRes;

final class ResetPasswordCallback implements ObjectCallback {
	private final CallbackHolder callback;
	private ModifyNickView owner;

	ResetPasswordCallback(ModifyNickView view, CallbackHolder callback) {
		this.owner = view;
		this.callback = callback;
	}

	@Override
	public final void onResult(int resultCode, Object result) {
		// The holder given at construction is removed from the view's tasks before either outcome
		// is handled.
		this.owner.removeTask(this.callback);
		if (resultCode == 0) {
			UserProfile userProfile = SessionHolder.getInstance().getEntry();
			if (userProfile != null) {
				userProfile.setStatusText(AppState.statusText);
			}
			
			this.owner.statusText.setText(AppState.statusText);
			this.owner.hintText.setText(AppState.statusText);
			this.owner.inputField.setText("");
			Toast.makeText(this.owner.context, StringRes.nickNameModified, Toast.LENGTH_LONG).show();
		} else {
			ToastHelper.showErrorToast(this.owner.context, resultCode);
		}
	}
}
