/*
 * Click handler on the SMS recharge view whose only action is to pause the control center.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class RechargeOpenListener implements View.OnClickListener {
	
	private SmsRechargeView view;

	RechargeOpenListener (SmsRechargeView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ControlCenterHelper.pauseControlCenter();
	}
}
