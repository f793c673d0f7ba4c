/*
 * Cancelling the success dialog finishes Regist with RESULT_OK and Regist's own launching intent,
 * the same result as pressing OK.
 */
package com.nd.android.sparkenglish.view;

import android.app.Activity;
import android.content.DialogInterface;

final class RegistCancelListener implements DialogInterface.OnCancelListener {
	private RegistTask task;
	RegistCancelListener(RegistTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.regist.setResult(Activity.RESULT_OK, task.regist.getIntent());
		task.regist.finish();
	}
}
