/*
 * Plays the CommonView's audio file through CommonUtils on click, using the view's saved play
 * count and completion listener, then puts the view into play state 1.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

final class PlayClickListener implements View.OnClickListener {

	private CommonView view;

	PlayClickListener(CommonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.ah.a("[听力][专项练习][音频播放]");

		// 播放音频
		CommonUtils.playAudioFrom(view.audioFile, view.playCount,
				view.completionListener);
		view.setPlayState(1);
	}
}
