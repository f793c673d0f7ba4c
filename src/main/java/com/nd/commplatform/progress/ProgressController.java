/*
 * Shows a cancelable indeterminate progress dialog only while AppState.debugEnabled is set;
 * cancelling it clears the listener of the CallbackHolder given at construction.
 */
package com.nd.commplatform.progress;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.global.AppState;

public final class ProgressController {
	private ProgressDialog dialog;
	CallbackHolder callback;
	
	public ProgressController(CallbackHolder callback) {
		this.callback = callback;
	}
	
	public final void hide() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	public final void show(Context context, String message) {
		// With the flag off nothing is shown, and hide then does nothing.
		if (AppState.debugEnabled) {
			this.dialog = ProgressDialog.show(context, null, message, true, true, new ProgressCancelListener(this));
		}
	}
}
