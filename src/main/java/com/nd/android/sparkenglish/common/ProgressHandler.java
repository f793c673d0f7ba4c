/*
 * Handles ProgressTask messages on the handler's thread. Message 257 dismisses the progress dialog
 * and reports the result to the task's listener. Message 259 moves the progress bar to arg1, and
 * other messages are ignored.
 */
package com.nd.android.sparkenglish.common;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler{

	private ProgressTask owner;
	
	ProgressHandler(ProgressTask owner){
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 257:
			if (owner.progressDialog != null && owner.progressDialog.isShowing()){ 
				owner.progressDialog.dismiss();
			}
			// An arg1 of 0 means success. Any other value goes to onError as the error id, and an
			// exception thrown there is printed, not propagated.
			if (msg.arg1 == 0) {
				owner.listener.onSuccess();
			} else {
				try {
					owner.listener.onError(msg.arg1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 259:
			if (owner.progressDialog != null && owner.progressDialog.isShowing()){
				owner.progressDialog.setProgress(msg.arg1);
			}
			break;
		default:
			break;
		}
	}

}
