package com.nd.android.sparkenglish.view;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

final class LoginWaitTask extends LoadingTask {
	private Loading loading;
	private String username;
	private String password;

	public LoginWaitTask(Loading loading, Context context, String username ,String password) {
		super(context, R.string.login_wait_please);
		
		this.loading = loading;
		this.username = username;
		this.password = password;
	}

	/**
	 * Reuses errorMessage and empties it first, so text from an earlier attempt is not carried over.
	 * The login result is used as the error id.
	 */
	@Override
	public final int runTask() {
		if (errorMessage == null) {
			errorMessage = new StringBuffer();
		} else {
			errorMessage.delete(0, errorMessage.length());
		}
		return Loading.loginWithSid(errorMessage, this.username, this.password);
	}
	
	@Override
	public final void onSuccess() {
		this.loading.navigateToMain();
	}
	
}
