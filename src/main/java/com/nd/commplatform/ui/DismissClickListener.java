/*
 * Click handler on the account input view that notifies callbacks with result code -12 and then
 * stops the control center, in that order.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.cache.ControlCenterHelper;

final class DismissClickListener implements View.OnClickListener {
	
	private AccountInputView view;

	DismissClickListener (AccountInputView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		CallbackRegistry.notifyResult(-12);
		ControlCenterHelper.stopControlCenter();
	}
}
