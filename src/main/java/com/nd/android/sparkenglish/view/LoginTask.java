package com.nd.android.sparkenglish.view;

import android.content.Context;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

final class LoginTask extends ProgressTask {
    private Login owner;

    public LoginTask(Login context, Context thiz) {
        super(thiz, R.string.login_wait_please);
        owner = context;
    }

    @Override
    public final int doInBackground() {
    	// One buffer is reused across attempts and cleared first, so text from an earlier login
    	// does not carry over.
    	if (message == null) {
    		message = new StringBuffer();
    	} else {
    		message.delete(0, message.length());
    	}
        return owner.performLogin(message);
    }

    @Override
    public final void onSuccess() {
    	owner.finishWithResult();
    }

}
