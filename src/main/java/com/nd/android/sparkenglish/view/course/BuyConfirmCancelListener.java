/*
 * Back-button listener that closes the confirm dialog through notifyFinish and posts no result, so
 * no purchase task starts.
 */
package com.nd.android.sparkenglish.view.course;

import android.view.View;

final class BuyConfirmCancelListener implements View.OnClickListener {
	public final void onClick(View v) {
		this.dialog.notifyFinish();
	}

	BuyConfirmCancelListener(BuyConfirmDialog dialog) {
		super();
		this.dialog = dialog;
	}

	BuyConfirmDialog dialog;
}
