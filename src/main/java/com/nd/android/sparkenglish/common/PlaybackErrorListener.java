/*
 * On a playback error it clears AppState.playing and reports completion to the wrapped listener.
 * Returning false tells MediaPlayer the error was not handled, so it also calls any
 * OnCompletionListener set on it.
 */
package com.nd.android.sparkenglish.common;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;

final class PlaybackErrorListener implements OnErrorListener {

	private final OnCompletionListener listener;
	
	PlaybackErrorListener(OnCompletionListener listener){
		this.listener = listener;
	}	
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		AppState.playing = false;
		if(listener!=null){
			listener.onCompletion(mp);
		}
		return false;
	}

}
