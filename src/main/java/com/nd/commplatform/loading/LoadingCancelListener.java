/*
 * Sets the owning LoadingDialog's cancelled flag when the user cancels its progress dialog.
 */
package com.nd.commplatform.loading;

import android.content.DialogInterface;

final class LoadingCancelListener implements DialogInterface.OnCancelListener {
	private LoadingDialog owner;
	
	LoadingCancelListener(LoadingDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.cancelled = true;
	}
}
