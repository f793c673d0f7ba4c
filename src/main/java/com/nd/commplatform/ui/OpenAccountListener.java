/*
 * Click handler on the account input view whose only action is to pause the control center.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class OpenAccountListener implements View.OnClickListener {
	
	private AccountInputView view;
	
	OpenAccountListener (AccountInputView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ControlCenterHelper.pauseControlCenter();
	}
}
