/*
 * Timer job that reads the shared task's current and maximum progress on the timer thread. It
 * posts them to the plan dialog's handler as message 0x0109, with arg1 holding the maximum and
 * arg2 the current value.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Message;

import com.nd.android.sparkenglish.common.AppState;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {

	private WordsPlanDialog listenPage;

	ProgressTimerTask(WordsPlanDialog lp) {
		super();
		listenPage = lp;
	}

	@Override
	public final void run() {
		int value = AppState.currentTask.getCurrentProgress();
		int maxValue = AppState.currentTask.getMaxProgress();

		Message msg = new Message();
		msg.what = 0x0109;
		msg.arg1 = maxValue;
		msg.arg2 = value;
		listenPage.planHandler.sendMessage(msg);
	}
}
