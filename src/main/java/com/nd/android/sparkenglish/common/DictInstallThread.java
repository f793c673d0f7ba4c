/*
 * Runs the installer's install on its own thread and posts the result code, as arg1 of an
 * ODPM_WORK_FINISH message, to the installer's handler.
 */
package com.nd.android.sparkenglish.common;

import android.os.Message;

/**
 * 执行安装并通过 handler 回报结果的线程
 */
final class DictInstallThread extends Thread {
	private ProgressTask installer = null;

	DictInstallThread(ProgressTask installer) {
		this.installer = installer;
	}

	@Override
	public final void run() {
		int result = this.installer.listener.install();
		Message msg = new Message();
		msg.what = DictDownloadHandler.ODPM_WORK_FINISH;
		msg.arg1 = result;
		this.installer.handler.sendMessage(msg);
	}
}
