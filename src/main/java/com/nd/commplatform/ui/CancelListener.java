/*
 * When the dialog is cancelled, it passes its RequestDialogHelper to removePage on that helper's
 * owner.
 */
package com.nd.commplatform.ui;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	private RequestDialogHelper helper;
	
	CancelListener(RequestDialogHelper helper) {
		this.helper = helper;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		helper.owner.removePage(this.helper);
	}
}
