/*
 * On click, sets the intent extra that makes createPage skip building AccountInputView for page 15
 * one time, then pauses the control center.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;

final class PreAccountClickListener2 implements View.OnClickListener {
	private AgreementView owner;
	
	PreAccountClickListener2(AgreementView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ActivityHolder.currentActivity.getIntent().putExtra(
				AccountInputView.class.getName() + "_getPreAccount", false);
		
		ControlCenterHelper.pauseControlCenter();
	}
}
