/*
 * Switches the login screen between account types 1 and 2. Each switch swaps the account label and
 * which of the two login buttons is enabled, so the button that matches the new label is disabled.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;
import android.view.ViewGroup;

import com.nd.android.sparkenglish.R;

final class LoginTypeClickListener implements View.OnClickListener {
	private Login login;
	
	LoginTypeClickListener(Login login) {
		this.login = login;
	}

	@Override
	public final void onClick(View v) {
		if (this.login.loginType == 1) {
			this.login.accountLabel.setText(R.string.spark_account);
			this.login.ndLoginButton.setEnabled(true);
			this.login.sparkLoginButton.setEnabled(false);
			this.login.loginType = 2;
		}
		else if (this.login.loginType == 2) {
			this.login.accountLabel.setText(R.string.nd_account);
			this.login.ndLoginButton.setEnabled(false);
			this.login.sparkLoginButton.setEnabled(true);
			this.login.loginType = 1;
		}
		
		// This runs after either branch. Both buttons share one params object reset to wrap
		// content, so a loginType other than 1 or 2 gets only this layout step.
		ViewGroup.LayoutParams layout = this.login.ndLoginButton.getLayoutParams();
		layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.login.ndLoginButton.setLayoutParams(layout);
		this.login.sparkLoginButton.setLayoutParams(layout);
	}
	
}
