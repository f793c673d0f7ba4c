/*
 * When playback completes, resets CommonView's play count first and then sets its play state to 0.
 */
package com.nd.android.sparkenglish.view.listening;

import android.media.MediaPlayer;

// 监听是否播放完毕
final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private CommonView commonView;
	
	PlaybackCompletionListener(CommonView commonView) {
		this.commonView = commonView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		commonView.resetPlayCount();
		commonView.setPlayState(0);
	}
	
}
