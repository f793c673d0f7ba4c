/*
 * Click handler that asks ControlCenterHelper to go from page 15 to page 16, the ids that
 * createPage maps to AccountInputView and AgreementView.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class HelpClickListener implements View.OnClickListener {
	private AccountInputView owner;
	
	HelpClickListener(AccountInputView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.updateControlCenter(15, 16);
	}
}
