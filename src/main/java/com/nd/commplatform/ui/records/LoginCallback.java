/*
 * Handles the reply to LoginView's submit: it first removes the view's shared task, then on code 0
 * turns off saved auto-login, clears the checkbox and both fields and shows the password-modified
 * toast; other codes get an error toast.
 */
package com.nd.commplatform.ui.records;

import com.nd.commplatform.ObjectCallback;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.prefs.util.ToastHelper;
import com.nd.commplatform.res.StringRes;

final class LoginCallback implements ObjectCallback {
	private LoginView owner;

	LoginCallback(LoginView view) {
		this.owner = view;
	}

	@Override
	public final void onResult(int resultCode, Object result) {
		this.owner.removeTask(this.owner.callback);
		switch (resultCode) {
			case 0: {
				AccountGateway.getInstance();
				// saveAutoLogin(false) stores and saves the flag, and the checkbox is unticked to
				// match it.
				AccountGateway.saveAutoLogin(false, this.owner.context);
				this.owner.savePasswordCheckBox.setChecked(false);
				this.owner.userNameInput.setText("");
				this.owner.passwordInput.setText("");
				this.owner.clearFocus();
				ToastHelper.showToast(this.owner.context, StringRes.passwordModified);
				break;
			}
			default: {
				ToastHelper.showErrorToast(this.owner.context, resultCode);
			}
		}
	}
}
