package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * When the login screen's input passes validation, a click starts a LoginTask, passing the login
 * screen as both arguments.
 */
final class LoginClickListener implements View.OnClickListener {
	private Login login;

	LoginClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		if (this.login.validateInput()) {
			new LoginTask(this.login, this.login).start();
		}
	}
	
}
