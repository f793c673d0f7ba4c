/*
 * Click handler used by SmsRechargeResultView that pauses the control center through
 * ControlCenterHelper on any click, rather than stopping it.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class ConfirmClickListener implements View.OnClickListener {
	private SmsRechargeResultView owner;
	
	ConfirmClickListener(SmsRechargeResultView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.pauseControlCenter();
	}
}
