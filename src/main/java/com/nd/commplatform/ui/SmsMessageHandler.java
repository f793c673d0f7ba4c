/*
 * Handler bound to the given looper. Message 1 shows owner.agent's sending indicator with the
 * sending text, message 2 hides it, and any other message code is ignored.
 */
package com.nd.commplatform.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.commplatform.res.StringRes;

final class SmsMessageHandler extends Handler {
	private SmsRechargeResultView owner;
	
	SmsMessageHandler(SmsRechargeResultView owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what)
		{
		case 1:
			owner.agent.show(owner.appContext, owner.appContext.getString(StringRes.smsSending), true);
			break;

		case 2:
			owner.agent.hide();
			break;
		}
	}
}
