/*
 * Login click handler for the settings view. It copies the name, email and two checkbox states
 * into the view's fields, then requires both texts to be non-empty. When both texts equal the
 * saved settings it logs in by name with loginAndSave; otherwise it builds a new AccountEntry and
 * calls autoLogin.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.entry.AccountEntry;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.res.StringRes;

final class LoginClickListener implements View.OnClickListener {

	private SettingsView view;
	
	LoginClickListener (SettingsView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		boolean valid = true;
		view.nameText = view.nameInput.getText().toString();

		view.emailText = view.emailInput.getText().toString();

		view.isPrimary = view.optionBox.isChecked();

		view.isSelected = view.secondOptionBox.isChecked();
		
		// The name is checked first and the email only when the name passes, so at most one toast
		// shows per click.
		if (view.nameText == null || view.nameText.length() == 0) {
			Toast.makeText(view.context, StringRes.invalidAccount, Toast.LENGTH_LONG)
					.show();
			valid = false;
		} else if (view.emailText == null || view.emailText.length() == 0) {
			Toast.makeText(view.context, StringRes.emptyEmail, Toast.LENGTH_LONG)
					.show();
			valid = false;
		}

		if (valid) {
			// The saved-account path needs settings plus an exact match on both email and name;
			// the saved name with a new email goes to autoLogin.
			if (view.settings != null && view.emailText != null
					&& view.settings.getEmail() != null
					&& view.emailText.equals(view.settings.getEmail())
					&& view.settings.getName() != null
					&& view.settings.getName().equals(view.nameText)) {
				view.pushPage(view.session);
				AccountGateway.getInstance().setInitialized();
				AccountGateway.getInstance().loginAndSave(view.nameText,
						view.isPrimary, view.isSelected, view.context,
						view.session);
			} else {
				AccountEntry fastAccount = new AccountEntry();
				fastAccount.setSelected(view.isSelected);
				fastAccount.setPrimary(view.isPrimary);
				fastAccount.setEmail(view.emailText);
				fastAccount.setName(view.nameText);
				// Both paths push the session page and mark the gateway initialised before the
				// login call.
				view.pushPage(view.session);
				AccountGateway.getInstance().setInitialized();
				AccountGateway.getInstance().autoLogin(fastAccount, view.context, view.session);
			}
		}
	}
}
