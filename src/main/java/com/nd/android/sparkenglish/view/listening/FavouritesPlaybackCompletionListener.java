/*
 * When playback ends, rewinds the favourites view's play position and then sets its play state to
 * 0.
 */
package com.nd.android.sparkenglish.view.listening;

import android.media.MediaPlayer;

final class FavouritesPlaybackCompletionListener implements MediaPlayer.OnCompletionListener  {
	private FavouritesCommonView view;
	
	FavouritesPlaybackCompletionListener(FavouritesCommonView v) {
		view = v;
	}
	
	/*
	 * 响应声音文件播放结束
	 */	
	@Override
	public void onCompletion(MediaPlayer mp) {
		view.resetPlayPosition();
        view.setPlayState(0);
	}
}
