/*
 * Runs the login through Login.doLogin as a loading task shown with the login-wait message. On
 * success it has the Login owner finish with its result.
 */
package com.nd.android.sparkenglish.view;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;

final class LoginTask extends LoadingTask {
    private Login owner;

    public LoginTask(Login context, Context thiz) {
        super(thiz, R.string.login_wait_please);
        owner = context;
    }

    @Override
    public final int runTask() {
    	// The error buffer is reused across runs, and clearing it keeps text from an earlier
    	// failed attempt out of this one.
    	if (errorMessage == null) {
    		errorMessage = new StringBuffer();
    	} else {
    		errorMessage.delete(0, errorMessage.length());
    	}
        return Login.doLogin(owner, errorMessage);
    }

    @Override
    public final void onSuccess() {
    	owner.finishWithResult();
    }

}
