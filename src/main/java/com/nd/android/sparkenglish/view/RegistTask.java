/*
 * Background registration task shown with the regist_wait_please message. runTask sends the
 * pending username, confirm code and password to StudyManager.registerUser, which may write into
 * errorMessage, and returns its code. onSuccess shows a success alert in which both the OK button
 * and cancelling finish Regist.
 */
package com.nd.android.sparkenglish.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LoadingTask;
import com.nd.android.sparkenglish.download.StudyManager;

final class RegistTask extends LoadingTask {
	Regist regist;
	public RegistTask(Regist regist, Context context) {
		super(context, R.string.regist_wait_please);
		this.regist = regist;
	}

	@Override
	public final int runTask() {
		// errorMessage is reused between runs and cleared so text from an earlier reply doesn't mix
		// into the new one.
		if (errorMessage == null)
			errorMessage = new StringBuffer();
		else
			errorMessage.delete(0, errorMessage.length());
		// A stored pendingConfirm takes priority; the text typed in passwordInput is used only
		// when it is null.
		final String confirmCode = regist.pendingConfirm == null ? regist.passwordInput.getText().toString() : regist.pendingConfirm;
		return StudyManager.registerUser(regist.pendingUsername, confirmCode, regist.pendingPassword, errorMessage);
	}

	@Override
	public final void onSuccess() {
		DialogInterface.OnClickListener positiveListener = new RegistOkListener(this);
		DialogInterface.OnCancelListener cancelListener = new RegistCancelListener(this);
		AlertDialog.Builder dialog = new AlertDialog.Builder(regist);
		dialog.setTitle(R.string.regist_success);
		// The active_password_protect text is formatted with the pending username.
		dialog.setMessage(String.format(regist.getString(R.string.active_password_protect), regist.pendingUsername));
		dialog.setPositiveButton(regist.getString(R.string.ok), positiveListener);
		Regist.disableBack(regist);
		// Cancelling ends the screen the same way as OK.
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}
}
