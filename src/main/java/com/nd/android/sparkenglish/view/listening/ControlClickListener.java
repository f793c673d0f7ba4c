/*
 * Closes the owning CommonView's activity through exitActivity when the control is clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ControlClickListener implements View.OnClickListener {

	private CommonView view;

	ControlClickListener(CommonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.exitActivity();
	}
}
