/*
 * Lazily created singleton that holds the current UserProfile, a token and an enabled flag.
 * reset() returns it to its starting state and also clears the token. openPlatform passes the
 * current account name and a password to AccountGateway.changePassword.
 */
package com.nd.commplatform.prefs.util;

import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.entry.UserProfile;
import com.nd.commplatform.global.AppState;

public final class SessionHolder {

	private static SessionHolder instance = null;
	private UserProfile entry;
	private String token;
	private boolean enabled;

	private SessionHolder() {
		entry = null;
		enabled = true;
	}

	public static SessionHolder getInstance() {
		if (instance == null) {
			instance = new SessionHolder();
		}
		return instance;
	}

	
	public final UserProfile getEntry() {
		return entry;
	}

	public final void openPlatform(CallbackHolder callback, Context context) {
		String oldUserName = AccountGateway.getInstance().getUserName();
		// A password from the held profile takes precedence; AppState.lastResponse is used only
		// when no profile is set.
		String oldPwd = AppState.lastResponse;
		if (entry != null) {
			oldPwd = entry.getPassword();
		}
		AccountGateway.changePassword(oldUserName,
				oldPwd, context, callback);
	}

	public final void reset() {
		entry = null;
		enabled = true;
		token = null;
	}
}
