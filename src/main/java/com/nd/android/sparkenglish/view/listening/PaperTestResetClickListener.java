/*
 * Returns test playback to state 0. If AppState.playing is set, it stops audio, keeps the returned
 * value in playCount and clears skipPlay. Otherwise it only sets skipPlay to true.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;

final class PaperTestResetClickListener implements View.OnClickListener {
	
	private PaperTestCommonView paperTestView;
	
	PaperTestResetClickListener(PaperTestCommonView currentView){
		this.paperTestView = currentView;
	}

	@Override
	public final void onClick(View view) {
		if (AppState.playing) {
			paperTestView.playCount = CommonUtils.stopAudioPlayback();
			paperTestView.skipPlay = false;
		} else {
			paperTestView.skipPlay = true;
		}
		paperTestView.setPlayState(0);
	}
}
