/*
 * Reports the tapped interval button as a result map: its keyed tag as AUTOPLAYINTERVAL_TEXT, its
 * plain tag in milliseconds as AUTOPLAYINTERVAL_VALUES, and OPERATOR 21.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import java.util.HashMap;

/**
 * 选择播放时间间隔单例监听器
 */
final class PlayIntervalClickListener implements View.OnClickListener {
	private IntervalSetupPage setupInterval;

	PlayIntervalClickListener(IntervalSetupPage si) {
		setupInterval = si;
	}

	@Override
	public final void onClick(View v) {
		HashMap res = new HashMap();
		res.put("AUTOPLAYINTERVAL_TEXT", v.getTag(v.getId()));
		res.put("AUTOPLAYINTERVAL_VALUES", v.getTag());
		res.put("OPERATOR", 21);
		setupInterval.notifyResult(res);
	}
}
