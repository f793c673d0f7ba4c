/*
 * Runs BindPhoneReceiver's dialog steps on the main thread: message 1 shows the waiting dialog, 2
 * hides it after a match, and 3 handles the timeout.
 */
package com.nd.commplatform.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.nd.commplatform.res.StringRes;

final class ReceiverHandler extends Handler {
	private BindPhoneReceiver owner;
	ReceiverHandler(BindPhoneReceiver owner, Looper l) {
		super(l);
		this.owner = owner;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int what = msg.what;
		if (what == 1) {
			owner.smsHelper.show(owner.m_ctx, owner.promptText, true);
		} else if (what == 2 || what == 3) {
			if (what == 3) {
				// The timeout acts only while the dialog is still showing, so once a match has
				// hidden it, the toast and unregistering are skipped.
				if (owner.smsHelper.isShowing()) {
					owner.unregisterReceiver();
					Toast.makeText(owner.m_ctx, owner.m_ctx.getString(StringRes.smsTimeoutText),
							Toast.LENGTH_LONG).show();
				}
			}
			owner.smsHelper.hide();
		}
	}
}
