package com.nd.android.sparkenglish.common;

import java.util.Timer;
import java.util.TimerTask;

/**
* 系统计时器任务 
*
*/
final class ActivityTimerTask extends TimerTask{
	private BaseActivity activity;
	private Timer timer;
	ActivityTimerTask(BaseActivity activity, Timer timer){
		this.activity = activity;
		this.timer = timer;
	}
	
	/** Ends its Timer's thread once the task has run. */
	@Override
	public final void run() {
		BaseActivity.onTimerElapsed(this.activity);
		this.timer.cancel();
	}
	
}
