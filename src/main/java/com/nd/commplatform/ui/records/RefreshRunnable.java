/*
 * Posted by the refresh button with a 100 ms delay; it only calls
 * ControlCenterHelper.pauseControlCenter.
 */
package com.nd.commplatform.ui.records;

import com.nd.commplatform.cache.ControlCenterHelper;

final class RefreshRunnable implements Runnable {
	
	private RechargeRecordView owner;
	
	RefreshRunnable(RechargeRecordView caller) {
		owner = caller;
	}

	@Override
	public final void run() {
		ControlCenterHelper.pauseControlCenter();
	}
}
