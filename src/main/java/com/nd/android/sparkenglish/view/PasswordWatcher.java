/*
 * Watches the password field. After every text change it calls Login.clearSavedPassword for the
 * login screen; the before and during callbacks do nothing.
 */
package com.nd.android.sparkenglish.view;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordWatcher implements TextWatcher {
	private Login login;
	
	PasswordWatcher(Login login) {
		this.login = login;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		Login.clearSavedPassword(this.login);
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
