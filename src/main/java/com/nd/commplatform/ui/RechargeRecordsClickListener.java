/*
 * Click handler that puts two extras on the current activity's intent, flag 2 and check id 0, and
 * then asks ControlCenterHelper to go from page 9 to page 5, which createPage maps to
 * RechargeRecordsView.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;

final class RechargeRecordsClickListener implements View.OnClickListener {
	private OrderDetailView owner;
	
	RechargeRecordsClickListener(OrderDetailView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityHolder.currentActivity.getIntent().putExtra(
				"SNSRechargeConsumRecordsView_flag", 2);
		ActivityHolder.currentActivity.getIntent().putExtra(
				"SNSRechargeConsumRecordsView_check_id", 0);
		
		ControlCenterHelper.updateControlCenter(9, 5);
	}
}
