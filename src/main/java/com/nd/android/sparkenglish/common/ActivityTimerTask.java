package com.nd.android.sparkenglish.common;

import java.util.TimerTask;

/**
* 系统计时器任务 
*
*/
final class ActivityTimerTask extends TimerTask{
	private BaseActivity activity;
	ActivityTimerTask(BaseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		BaseActivity.onTimerElapsed(this.activity);
	}
	
}
