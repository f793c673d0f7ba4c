/*
 * When playback completes, starts a new Timer on the owner and schedules a follow-up task whose
 * delay depends on AppState.defaultPort.
 */
package com.nd.android.sparkenglish.view.listening;

import android.media.MediaPlayer;

import com.nd.android.sparkenglish.common.AppState;

import java.util.Timer;

final class PlaybackCompletionListener2 implements MediaPlayer.OnCompletionListener {
	final PaperTestCommonView owner;
	
	PlaybackCompletionListener2(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		owner.timer = new Timer();

		if (AppState.defaultPort == 5001) {
			// The delay is 15000 ms and the period is 1 ms. For a port other than 5001 or 5002 the
			// new timer gets no task.
			owner.timer.schedule(new TestTimerTask(this), 15000, 1);
		} else if (AppState.defaultPort == 5002) {
			owner.timer.schedule(new TestRefreshTask(this),
					13000, 1);
		}
	}
}
