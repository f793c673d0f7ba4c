/*
 * Handles the sent-result broadcast for SMS sent by PayWebViewClient. It unregisters itself on
 * each result, so one registration serves one send. On success it loads the resolved ReturnUrl in
 * the web view, and any other result shows a failure toast.
 */
package com.nd.commplatform.webview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.gsm.SmsManager;
import android.widget.Toast;

import com.nd.commplatform.res.StringRes;

final class SmsSentReceiver extends BroadcastReceiver {
	
	private PayWebView owner;
	
	SmsSentReceiver(final PayWebView owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (!intent.getAction().equals("com.android.sms.ndsns.MESSAGE_SENT")) {
			return;
		}
		
		final String action = intent.getAction();
		if ("com.android.sms.ndsns.MESSAGE_SENT".equals(action)) {
			// The result code is the one SmsManager set when firing the sent PendingIntent, and
			// the receiver is unregistered before that code is handled.
			final int resultCode = getResultCode();
			context.unregisterReceiver(owner.smsSentReceiver);
			switch (resultCode) {
			case Activity.RESULT_OK:
				// Loading needs both a parsed ReturnUrl and a page client from refresh, and a
				// relative return URL is resolved against owner.url.
				if (owner.smsParams.get("ReturnUrl") != null && owner.pageClient != null) {
					owner.webView.loadUrl(PayWebView.resolveUrl(owner.url, (String) owner.smsParams.get("ReturnUrl")));
				}
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:
			case SmsManager.RESULT_ERROR_NO_SERVICE:
			// Radio off, no service and every other non-OK code all show the same toast.
			default:
				Toast.makeText(context, context.getString(StringRes.smsSendFailed), Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

}
