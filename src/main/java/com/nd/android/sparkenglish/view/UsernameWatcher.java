/*
 * After every edit of the username field, it unticks save-password, calls
 * Login.clearSavedPassword, and empties the password field. The other two callbacks do nothing.
 */
package com.nd.android.sparkenglish.view;

import android.text.Editable;
import android.text.TextWatcher;

final class UsernameWatcher implements TextWatcher {
	private Login login;
	
	UsernameWatcher(Login login) {
		this.login = login;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		this.login.savePasswordBox.setChecked(false);
		Login.clearSavedPassword(this.login);
		this.login.passwordInput.setText(null);
	}

	@Override
	public final void beforeTextChanged(
			CharSequence s, int start, int count, int after) {
		// no-op
	}

	@Override
	public final void onTextChanged(
			CharSequence s, int start, int before, int count) {
		// no-op
	}

}
