/*
 * Sends message 262 to the view's phoneHandler on each timer run, so the handler's thread, not the
 * timer thread, does the page work.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import java.util.TimerTask;

final class PaperTestTimerTask extends TimerTask {
	
	private PaperTestCommonView paperTestView;

	PaperTestTimerTask(PaperTestCommonView currentView){
		super();
		this.paperTestView = currentView;
	}

	@Override
	public final void run() {
        Message msg = new Message();
        msg.what = 262;
        paperTestView.phoneHandler.sendMessage(msg);
	}
}
