/*
 * Handles a tap on the pay screen's close button by stopping the control center, whatever view was
 * tapped.
 */
package com.nd.commplatform.webview;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class CloseClickListener implements View.OnClickListener {
	
	private PayWebView owner;
	
	CloseClickListener(final PayWebView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onClick(final View view) {
		ControlCenterHelper.stopControlCenter();
	}
	
}
