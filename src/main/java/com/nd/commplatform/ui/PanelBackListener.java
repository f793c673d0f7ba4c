/*
 * Click handler on the pay failure view whose only action is to stop the control center.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class PanelBackListener implements View.OnClickListener {
	
	private PayFailureView view;
	
	PanelBackListener (PayFailureView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		ControlCenterHelper.stopControlCenter();
	}
}
