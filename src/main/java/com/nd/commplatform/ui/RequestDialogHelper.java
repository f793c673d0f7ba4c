/*
 * Holds a frame view, its request and an optional progress dialog. show creates an indeterminate,
 * cancelable dialog only when AppState.debugEnabled is set, with cancel handled by CancelListener.
 * dismiss closes the dialog and clears the reference, so a second call does nothing.
 */
package com.nd.commplatform.ui;

import android.app.ProgressDialog;
import android.content.Context;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.global.AppState;

final class RequestDialogHelper {
	BaseFrameView owner;
	CallbackHolder request;
	private ProgressDialog progressDialog;

	public RequestDialogHelper (BaseFrameView owner, CallbackHolder request) {
		this.owner = owner;
		this.request = request;
	}

	public final void dismiss() {
		if (this.progressDialog != null) {
			this.progressDialog.dismiss();
			this.progressDialog = null;
		}
	}

	public final void show(Context context, String message) {
		if (AppState.debugEnabled)
			this.progressDialog = ProgressDialog.show(context,
					null,
					message,
					true,
					true,
					new CancelListener (
							this));
	}
}
