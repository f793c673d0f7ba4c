/*
 * Click handler that cancels the dialog's timer and, if a recording is running, starts a
 * StopRecordTask.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 停止录音点击事件
 *
 */
final class StopRecordClickListener implements View.OnClickListener {
	private PronounceRecorderDialog owner;
	StopRecordClickListener(PronounceRecorderDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (owner.timer != null){
			// The timer is cancelled first so it cannot run its tasks while the stop is under way.
			owner.timer.purge();
			owner.timer.cancel();
		}
		if (owner.recorder != null && owner.recording){
			new StopRecordTask(owner, owner.context).start();
		}
	}
}
