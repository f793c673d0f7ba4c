/*
 * Pressing OK on the success dialog finishes Regist with RESULT_OK and hands back the intent
 * Regist was started with.
 */
package com.nd.android.sparkenglish.view;

import android.app.Activity;
import android.content.DialogInterface;

final class RegistOkListener implements DialogInterface.OnClickListener {
	private RegistTask task;
	RegistOkListener(RegistTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.regist.setResult(Activity.RESULT_OK, task.regist.getIntent());
		task.regist.finish();
	}
}
