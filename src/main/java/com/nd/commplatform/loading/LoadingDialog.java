/*
 * Wraps one ProgressDialog: show opens an indeterminate dialog whose cancel sets cancelled, hide
 * dismisses and drops it, and isShowing is false once hidden.
 */
package com.nd.commplatform.loading;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
	private ProgressDialog dialog = null;
	/**
	 * Set only by LoadingCancelListener and not reset in this class.
	 */
	boolean cancelled = false;

	public void hide() {
		if (this.dialog != null) {
			this.dialog.dismiss();
			this.dialog = null;
		}
	}

	public void show(Context context, String message, boolean cancelable) {
		this.dialog = ProgressDialog.show(context, null, message, true,
				cancelable, new LoadingCancelListener(this));
	}
	
	public boolean isShowing() {
		return this.dialog == null ? false : this.dialog.isShowing();
	}
}
