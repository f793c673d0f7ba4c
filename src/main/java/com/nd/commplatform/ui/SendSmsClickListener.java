/*
 * Sends the recharge SMS that SmsCodeCallback prepared, where owner.parts holds the message text
 * at index 0 and the destination number at index 1. It shows the sending indicator, registers the
 * owner's receiver for a private sent action, and sends the text split into parts with a single
 * sent PendingIntent. The receiver later hides the indicator and switches pages based on the
 * result code.
 */
package com.nd.commplatform.ui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.gsm.SmsManager;
import android.view.View;

import java.util.ArrayList;

final class SendSmsClickListener implements View.OnClickListener {
	private SmsRechargeResultView owner;
	
	SendSmsClickListener(SmsRechargeResultView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		// Nothing happens until SmsCodeCallback has stored a two-element result in parts.
		if (owner.parts != null)
		{
			owner.sendStartMessage();

			// send sms
			final String SMS_SENT_ACTION = "com.android.sms.ndsns.MESSAGE_SENT";

			IntentFilter filter = new IntentFilter();
			filter.addAction(SMS_SENT_ACTION);
			// The receiver is registered before sending so the sent broadcast is not missed, and
			// SmsSentReceiver unregisters it when that broadcast arrives.
			owner.appContext.registerReceiver(owner.receiver, new IntentFilter(SMS_SENT_ACTION), android.content.Context.RECEIVER_NOT_EXPORTED);

			PendingIntent sentPI = PendingIntent.getBroadcast(
					owner.appContext, 0, new Intent(SMS_SENT_ACTION), PendingIntent.FLAG_IMMUTABLE);

			SmsManager smsManager = SmsManager.getDefault();
			ArrayList<String> partsContent = smsManager.divideMessage(owner.parts[0]);

			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(1);
			sentIntents.add(sentPI);

			ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(1);

			smsManager.sendMultipartTextMessage(
					owner.parts[1], null, partsContent, sentIntents, deliveryIntents
					);

			// The retry button stays hidden after sending; only SmsCodeCallback makes it visible
			// again.
			owner.retryButton.setVisibility(View.GONE);
		}
	}
}
