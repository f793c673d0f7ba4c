/*
 * On each timer run, posts a new what-262 message to CommonView's uiHandler, so the work runs on
 * that handler's thread and not the timer's.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import java.util.TimerTask;

//定时向界面发送消息
final class ProgressTimerTask extends TimerTask {
	
	private CommonView commonView;
	
	ProgressTimerTask(CommonView commonView) {
		this.commonView = commonView;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
        msg.what = 262;
		commonView.uiHandler.sendMessage(msg);
	}
	
}
