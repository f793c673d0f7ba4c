/*
 * Applies download and install messages to the LoadingTask it was built with, on the thread that
 * created it. A finish message closes the progress dialog and calls onSuccess when arg1 is 0, or
 * showError with the code otherwise. A progress message updates the dialog, and a state change is
 * passed to setRunning.
 */
package com.nd.android.sparkenglish.common;

import android.os.Handler;
import android.os.Message;

/**
 * 多线程回调消息处理器
 */
final class ProgressMessageHandler extends Handler {
	private LoadingTask activity;

	ProgressMessageHandler(LoadingTask activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case DictDownloadHandler.ODPM_WORK_FINISH: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// Callback exceptions are caught, so AppState.inBackground is still cleared
			// afterwards.
			if (msg.arg1 == 0) {
				try {
					activity.onSuccess();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					activity.showError(msg.arg1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AppState.inBackground = false;
			break;
		}
		case DictDownloadHandler.ODPM_PROGRESS_REPORT: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				if (msg.obj != null) {
					activity.progressDialog.setMessage(msg.obj.toString());
				}
				activity.progressDialog.setMax(msg.arg1);
				activity.progressDialog.setProgress(msg.arg2);
			}
		}
			break;
		case DictDownloadHandler.ODPM_PLAY_STATE_CHANGED:
			activity.setRunning((Boolean) msg.obj);
			break;
		default:
			break;
		}

	}
}
