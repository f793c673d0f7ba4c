/*
 * Handles the sent result for the recharge SMS: it stops the sending indicator, unregisters
 * owner.receiver and reads the broadcast result code. RESULT_OK moves the control center from page
 * 4 to page 17, which createPage maps to BalanceView2. Any other code stores owner.parts on the
 * current activity's intent under the sms extra and moves to page 23, SmsSendFailView.
 */
package com.nd.commplatform.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;

final class SmsSentReceiver extends BroadcastReceiver {
	private SmsRechargeResultView owner;
	
	SmsSentReceiver(SmsRechargeResultView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.android.sms.ndsns.MESSAGE_SENT") 
				&& "com.android.sms.ndsns.MESSAGE_SENT".equals(intent.getAction()))
		{
			owner.sendStopMessage();

			int status = getResultCode();			
		
			context.unregisterReceiver(owner.receiver);
			
			if (status == Activity.RESULT_OK)
			{
				ControlCenterHelper.updateControlCenter(4, 17);
			}
			else
			{
				// Codes 2 and 4 take the same path as every other failure code.
				switch (status)
				{
				case 2:
				case 4:
					ActivityHolder.currentActivity.getIntent().putExtra(
							"SNSSMSRechargeResultView_sms", owner.parts);
					ControlCenterHelper.updateControlCenter(4, 23);
					break;

				default:
					ActivityHolder.currentActivity.getIntent().putExtra(
							"SNSSMSRechargeResultView_sms", owner.parts);
					ControlCenterHelper.updateControlCenter(4, 23);
					break;
				}
			}
		}
	}
}
