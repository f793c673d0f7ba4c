/*
 * Handler on the given looper that takes a page state from msg.arg1 and either hands it to the
 * current activity or, when there is none, defers it through ControlCenterHelper.postDelayedState.
 */
package com.nd.commplatform.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.commplatform.global.ActivityHolder;

final class MessageHandler extends Handler {
	MessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int state = msg.arg1;
		if (ActivityHolder.currentActivity == null) {
			ControlCenterHelper.postDelayedState(state);
		} else {
			ActivityHolder.currentActivity.returnToPage(state);
		}
	}
}
