/*
 * Stops playback through CommonUtils on click and returns the view to play state 0.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

final class ResetClickListener implements View.OnClickListener {

	private CommonView view;

	ResetClickListener(CommonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The returned count is stored so that PlayClickListener later passes it to playAudioFrom.
		view.playCount = CommonUtils.stopAudioPlayback();
		view.setPlayState(0);
	}
}
