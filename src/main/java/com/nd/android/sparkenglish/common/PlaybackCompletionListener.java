/*
 * Wraps a caller's completion listener. On completion it clears AppState.playing, forwards the
 * event and then releases the player. The release happens only when a listener was supplied.
 */
package com.nd.android.sparkenglish.common;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

final class PlaybackCompletionListener implements OnCompletionListener {

	private final OnCompletionListener listener;
	private final MediaPlayer player;
	
	PlaybackCompletionListener(OnCompletionListener listener,MediaPlayer player){
		this.listener = listener;
		this.player = player;
	}
	
	@Override
	public final void onCompletion(MediaPlayer mp) {
		AppState.playing = false;
		if(listener!=null){
			listener.onCompletion(mp);
			// The release comes after the callback, so the listener still gets a usable player.
			player.release();
		}
	}

}
