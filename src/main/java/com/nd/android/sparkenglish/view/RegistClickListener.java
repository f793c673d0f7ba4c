/*
 * Calls com.flurry.android.ah.a with a fixed label, then starts the Regist activity from the login
 * screen for a result under request code 1008.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.view.View;

final class RegistClickListener implements View.OnClickListener {
	private Login login;

	RegistClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(View view) {
		com.flurry.android.ah.a("[公共][登录][注册]");
		
		Intent intent = new Intent(this.login, Regist.class);
		this.login.startActivityForResult(intent, 1008);
	}
	
}
