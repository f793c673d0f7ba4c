/*
 * Click handler used by RechargeRecordsView that stops the whole control center through
 * ControlCenterHelper, no matter which view was clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class CloseClickListener2 implements View.OnClickListener {
	private RechargeRecordsView owner;
	
	CloseClickListener2(RechargeRecordsView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.stopControlCenter();
	}
}
