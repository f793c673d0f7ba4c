/*
 * Click handler on the settings view that notifies callbacks with result code -12 and then stops
 * the control center, in that order.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.cache.ControlCenterHelper;

final class CloseClickListener3 implements View.OnClickListener {
	
	private SettingsView view;
	
	CloseClickListener3 (SettingsView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		CallbackRegistry.notifyResult(-12);
		ControlCenterHelper.stopControlCenter();
	}
}
