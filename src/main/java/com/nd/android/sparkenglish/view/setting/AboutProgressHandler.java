/*
 * Shows and hides a spinner progress dialog on the About screen in response to handler messages.
 * Message 0 builds the dialog once, non-cancelable and titled with the loading text, and shows it
 * only if it is hidden. Message 1 dismisses a showing dialog and drops the reference, so the next
 * 0 builds a fresh one.
 */
package com.nd.android.sparkenglish.view.setting;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.nd.android.sparkenglish.R;

/**
 * 进度条控制器
 */
final class AboutProgressHandler extends Handler {
	// 用于显示进度条
	private ProgressDialog progressDialog;
	// 调用进度条的界面
	private About about;

	AboutProgressHandler(About a) {
		about = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Messages handled on an interrupted thread are skipped and only passed to the base class.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(about);
					progressDialog.setCancelable(false);
					progressDialog.setOnKeyListener(about.keyListener);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(about.getResources().getString(R.string.loading_wait));
				}
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;
			case 1:
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				break;
			}
		}
		super.handleMessage(msg);
	}
}
