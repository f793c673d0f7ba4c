/*
 * Logs in offline once the login input passes validation. It uses the saved password if there is
 * one, otherwise the typed one. It passes the trimmed username and the save-password choice to
 * StudyManager. On 0 it finishes the login screen with a result; any other value is shown as a
 * toast string resource.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.download.StudyManager;

final class OfflineClickListener implements View.OnClickListener {
	private Login login;

	OfflineClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		if (this.login.validateInput()) {
			String password = this.login.savedPassword == null ? 
					this.login.passwordInput.getText().toString() : this.login.savedPassword;
			int errorId = StudyManager.loginOffline(
					this.login.usernameInput.getText().toString().trim(), 
					password,
					this.login.savePasswordBox.isChecked());
			
			if (errorId == 0) {
				this.login.finishWithResult();
			}
			else {
				CommonUtil.showToastResource(this.login.context, errorId);
			}
		}
	}
	
}
