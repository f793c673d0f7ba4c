/*
 * On click, reports result code -12 through CallbackRegistry and then stops the control center;
 * the activity reports the same code when Back is pressed on page 14.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.CallbackRegistry;
import com.nd.commplatform.cache.ControlCenterHelper;

final class RetryClickListener implements View.OnClickListener {
	private AgreementView owner;
	
	RetryClickListener(AgreementView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		CallbackRegistry.notifyResult(-12);
		ControlCenterHelper.stopControlCenter();
	}
}
