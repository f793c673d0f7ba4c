/*
 * Runs a LoadingTask's runTask off the calling thread, then hands the returned code back through
 * the task's handler as message 257.
 */
package com.nd.android.sparkenglish.common;

import android.os.Message;

final class TaskThread extends Thread{
	private LoadingTask dialog;
	TaskThread(LoadingTask dialog){
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		
		int errState = this.dialog.runTask();
		
		// 通知任务完成，arg1 为错误状态
		Message msg = new Message();
		msg.what = 257;
		msg.arg1 = errState;
		
		this.dialog.handler.sendMessage(msg);
		
	}

}
