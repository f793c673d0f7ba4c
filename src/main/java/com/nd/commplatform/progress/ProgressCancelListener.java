/*
 * On cancel, clears the listener on the owning ProgressController's CallbackHolder, skipping a
 * null holder.
 */
package com.nd.commplatform.progress;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	private ProgressController owner;

	ProgressCancelListener(ProgressController controller) {
		this.owner = controller;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (this.owner.callback != null)
			this.owner.callback.setListener(null);
	}
}
