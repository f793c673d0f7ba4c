/*
 * TimerTask whose run calls PaperTestCommonView.playNextSubject with the owner of its
 * PlaybackCompletionListener2, on the Timer's background thread rather than the UI thread.
 */
package com.nd.android.sparkenglish.view.listening;

import java.util.TimerTask;

/**
 * 听力考试计时刷新
 */
final class TestRefreshTask extends TimerTask {

	private PlaybackCompletionListener2 playbackCompletionListener2;
	
	TestRefreshTask(PlaybackCompletionListener2 playbackCompletionListener2) {
		this.playbackCompletionListener2 = playbackCompletionListener2;
	}

	@Override
	public void run() {
		PaperTestCommonView.playNextSubject(playbackCompletionListener2.owner);
	}

}
