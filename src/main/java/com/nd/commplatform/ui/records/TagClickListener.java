/*
 * Handles taps on pending-item rows, whose ActionItem tag is set in initViews; it starts the
 * item's Intent only when it has no action and a non-null intent.
 */
package com.nd.commplatform.ui.records;

import android.view.View;

import com.nd.commplatform.ActionItem;

final class TagClickListener implements View.OnClickListener {

	private RechargeRecordView owner;
	
	TagClickListener(RechargeRecordView caller) {
		owner = caller;
	}

	@Override
	public final void onClick(View view) {
		ActionItem action = (ActionItem) view.getTag();
		if ((action.action == null) && (action.intent != null)) {
			owner.context.startActivity(action.intent);
		}
	}
}
