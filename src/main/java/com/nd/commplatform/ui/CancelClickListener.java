/*
 * Click handler used by SmsRechargeResultView that stops the whole control center through
 * ControlCenterHelper, no matter which view was clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class CancelClickListener implements View.OnClickListener {
	private SmsRechargeResultView owner;
	
	CancelClickListener(SmsRechargeResultView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.stopControlCenter();
	}
}
