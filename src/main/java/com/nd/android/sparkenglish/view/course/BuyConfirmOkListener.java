/*
 * Buy-button listener that posts a result with OPERATOR_FROM 14, the value BuyMain.onDialogResult
 * checks before it starts the purchase task.
 */
package com.nd.android.sparkenglish.view.course;

import android.view.View;

import java.util.HashMap;

final class BuyConfirmOkListener implements View.OnClickListener {
	public final void onClick(View v) {
		HashMap result = new HashMap();
		result.put("OPERATOR_FROM", Integer.valueOf(14));
		this.dialog.notifyResult(result);
	}

	BuyConfirmOkListener(BuyConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	BuyConfirmDialog dialog;
}
