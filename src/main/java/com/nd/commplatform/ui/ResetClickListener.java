/*
 * Pauses the control center and drops both record panels of the owning RechargeRecordsView, so
 * TypeCheckedChangeListener builds fresh ones the next time a tab is chosen.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class ResetClickListener implements View.OnClickListener {
	private RechargeRecordsView owner;
	
	ResetClickListener(RechargeRecordsView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.pauseControlCenter();
		owner.flowPanel = null;
		owner.recordsPanel = null;
	}
}
