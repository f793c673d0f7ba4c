/*
 * Click handler on the settings view whose only action is to update the control center with the
 * pair 14, 15.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class SwitchAccountClickListener implements View.OnClickListener {
	
	private SettingsView view;
	
	SwitchAccountClickListener (SettingsView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ControlCenterHelper.updateControlCenter(14, 15);
	}
}
