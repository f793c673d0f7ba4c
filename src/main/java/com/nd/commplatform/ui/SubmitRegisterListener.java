/*
 * Register click handler for the account input view. It validates the account and password text,
 * lowercases the account, and fills in an empty third field from the name. It then calls
 * registerAccount with a session whose callback is LogoutResponseCallback. The boolean passed to
 * registerAccount is true only when the view's account equals the lowercased name.
 */
package com.nd.commplatform.ui;

import android.view.View;
import android.widget.Toast;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.res.StringRes;

final class SubmitRegisterListener implements View.OnClickListener {
	
	final AccountInputView view;

	SubmitRegisterListener(AccountInputView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		String audit = view.accountEdit.getText().toString();
		String pwd = view.passwordEdit.getText().toString();

		String rpwd = view.repeatEdit.getText().toString();

		// Account errors are reported before password errors, one toast per click; only whether a
		// check returned zero matters here, not which code.
		boolean valid;
		if (checkAccount(audit) != 0) {
			Toast.makeText(view.context, StringRes.invalidAccount, Toast.LENGTH_LONG).show();
			valid = false;
		} else if (checkPassword(pwd) != 0) {
			Toast.makeText(view.context, StringRes.invalidPassword, Toast.LENGTH_LONG).show();
			valid = false;
		} else {
			valid = true;
		}

		if (valid) {

			// The lowercased name is what gets registered, and what an empty third field is cut
			// from: "abcdefghijklm" gives "abcdefghij", and a 6-character name is used whole.
			String name = audit.toLowerCase();

			// Without a nickname, the first ten characters of the account name are used
			if (rpwd == null || rpwd.length() == 0)
				rpwd = name.substring(0, name.length() > 10 ? 10 : name.length());
			
			CallbackHolder session = new CallbackHolder();
			session.setListener(new LogoutResponseCallback(this, session));

			// Both branches push the session page before registering and differ only in the
			// boolean flag.
			if (view.account != null && view.account.equals(name)) {
				view.pushPage(session);
				AccountGateway.getInstance().registerAccount(name, pwd, rpwd, true, view.context,
						session);
			} else {
				view.pushPage(session);
				AccountGateway.getInstance().registerAccount(name, pwd, rpwd, false, view.context,
						session);
			}
		}
	}

	// Returns 0 for a valid account name or e-mail address, a negative error code otherwise
	private static int checkAccount(String account) {
		String text = account.trim();
		if (text.length() == 0)
			return -1;
		// An '@' anywhere switches to the email rules, which check the lowercased text and also
		// allow '-', '_', '@' and '.'.
		int at = text.indexOf('@');
		if (at >= 0) {
			String lower = text.toLowerCase();
			int len = lower.length();
			if (len < 4 || len > 70)
				return -2;
			for (int i = 0; i < len; i++) {
				char c = lower.charAt(i);
				if ((c < '0' || c > '9') && (c < 'a' || c > 'z') && c != '-'
						&& c != '_' && c != '@' && c != '.')
					return -3;
			}
			if (at != lower.lastIndexOf('@'))
				return -4;
			char first = lower.charAt(0);
			char last = lower.charAt(lower.length() - 1);
			if (first == '-' || first == '_' || first == '@' || first == '.')
				return -5;
			if (last == '-' || last == '_' || last == '@' || last == '.')
				return -6;
			return 0;
		}
		// Plain names allow only digits and lowercase letters and are not lowercased first, so
		// "Abcd" gives -3.
		int len = text.length();
		if (len < 4 || len > 70)
			return -2;
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			if ((c < '0' || c > '9') && (c < 'a' || c > 'z'))
				return -3;
		}
		return 0;
	}

	// Returns 0 for a password of 7 to 12 letters or digits, a negative error code otherwise
	private static int checkPassword(String password) {
		// Trimming first means surrounding spaces don't count toward the 7 to 12 length; " abc1234
		// " passes as 7 characters.
		String text = password.trim();
		if (text.length() == 0)
			return -1;
		int len = text.length();
		if (len < 7 || len > 12)
			return -2;
		for (int i = 0; i < len; i++) {
			char c = text.charAt(i);
			if ((c < '0' || c > '9') && (c < 'a' || c > 'z')
					&& (c < 'A' || c > 'Z'))
				return -3;
		}
		return 0;
	}
}
