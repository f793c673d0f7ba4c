/*
 * Waits for an incoming SMS whose body equals the expected verification code, then submits the
 * sender's number through SetPhoneNumRequest and stops listening. The constructor posts message 1
 * to show a waiting dialog and schedules message 3 as a timeout. Message 2 hides the dialog on a
 * match. ReceiverHandler processes all three on the main looper. unregisterReceiver removes the
 * receiver from m_ctx, so it is expected to be registered with that same context.
 */
package com.nd.commplatform.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.gsm.SmsMessage;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.loading.LoadingDialog;
import com.nd.commplatform.request.SetPhoneNumRequest;
import com.nd.commplatform.res.StringRes;

public class BindPhoneReceiver extends BroadcastReceiver {
	/**
	 * m_ctx, smsHelper and promptText are package-visible because ReceiverHandler reads them
	 * directly.
	 */
	Context m_ctx;
	LoadingDialog smsHelper = new LoadingDialog();
	String promptText;
	private String verifyCode;
	private CallbackHolder callback;

	public BindPhoneReceiver(String verifyCode, CallbackHolder callback,
			Context ctx) {
		this.callback = callback;
		m_ctx = ctx;
		this.verifyCode = verifyCode;
		promptText = ctx.getString(StringRes.waitingSmsText);
		// Messages go through a main-looper handler, so the dialog is shown on the UI thread
		// whichever thread builds the receiver.
		Message msg = getHandler().obtainMessage();
		msg.what = 1;
		getHandler().sendMessage(msg);
		// gives up waiting for the SMS after 30 seconds
		Message msg2 = getHandler().obtainMessage();
		msg2.what = 3;
		getHandler().sendMessageDelayed(msg2, 1000 * 30);
	}

	/**
	 * A match and the timeout can both reach this; Context.unregisterReceiver throws
	 * IllegalArgumentException for an unregistered receiver, which is logged instead of
	 * propagated.
	 */
	final void unregisterReceiver() {
		try {
			m_ctx.unregisterReceiver(this);
		} catch (Exception e) {
			LogUtil.error("ND2BindPhoneBroadReceiver",
					"unregister sms Receiver fail", m_ctx);
		}
	}

	/**
	 * Each call creates a new handler, and each one forwards to this same owner, so it does not
	 * matter which instance a message is sent through.
	 */
	private Handler getHandler() {
		return new ReceiverHandler(this, Looper.getMainLooper());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A long SMS can span several PDUs; only the first message's sender and body are
				// checked below.
				Object[] myOBJpdus = (Object[]) bundle.get("pdus");
				SmsMessage[] messages = new SmsMessage[myOBJpdus.length];
				for (int i = 0; i < myOBJpdus.length; i++) {
					messages[i] = SmsMessage.createFromPdu((byte[]) myOBJpdus[i]);
				}
				String sender = messages[0].getDisplayOriginatingAddress();
				// keep only the last 11 digits of the sender number
				if (sender != null
						&& !sender.trim().equals("".trim())
						&& sender.length() >= 11) {
					// For example, a 14-character sender made of a 3-character country prefix and
					// 11 digits becomes substring(3, 14); shorter senders are kept whole.
					sender = sender.substring(
							sender.length() - 11, sender.length());
				}
				// The body must equal verifyCode exactly, with no trimming, so any extra text in
				// the SMS means no match.
				String verify = messages[0].getMessageBody();
				if (sender != null && verify != null
						&& verifyCode.equals(verify)) {
					// Hide the dialog first, then send the number, then unregister so later SMS
					// broadcasts are ignored.
					Message msg = getHandler().obtainMessage();
					msg.what = 2;
					getHandler().sendMessage(msg);
					SetPhoneNumRequest resq = new SetPhoneNumRequest();
					resq.requestSetPhoneNum(sender, context, callback);
					unregisterReceiver();
				}
			}
		}
	}

}
