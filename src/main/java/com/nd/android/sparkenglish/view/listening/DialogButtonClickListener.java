/*
 * Packs a FinishConfirmView button press into a result map and hands it to the dialog's
 * notifyResult.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class DialogButtonClickListener implements View.OnClickListener {
	private FinishConfirmView dialog;

	DialogButtonClickListener(FinishConfirmView d) {
		dialog = d;
	}

	@Override
	public void onClick(View v) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("OPERATOR_FROM", 116);
		// NONE_TIP is added only when the dialog has no tags, while UnableDismiss is always copied
		// across from the dialog's extras.
		if (dialog.tagCount == 0) {
			data.put("NONE_TIP", dialog.mode);
		}
		data.put("UnableDismiss", dialog.extras.get("UnableDismiss"));
		
		dialog.notifyResult(data);
	}
}
