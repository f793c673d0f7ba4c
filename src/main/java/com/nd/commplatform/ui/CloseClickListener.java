/*
 * Click handler used by OrderDetailView that stops the whole control center through
 * ControlCenterHelper on any click.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class CloseClickListener implements View.OnClickListener {
	private OrderDetailView owner;
	
	CloseClickListener(OrderDetailView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		ControlCenterHelper.stopControlCenter();
	}
}
