/*
 * Back button handler for the interval setup dialog; a click only calls notifyFinish on that
 * dialog.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

/**
 * 播放时间间隔界面返回监听器
 */
final class IntervalBackClickListener implements View.OnClickListener {

	private IntervalSetupPage setupInterval;

	IntervalBackClickListener(IntervalSetupPage si) {
		setupInterval = si;
	}
	
	@Override
	public final void onClick(View v) {
		setupInterval.notifyFinish();
	}

}
