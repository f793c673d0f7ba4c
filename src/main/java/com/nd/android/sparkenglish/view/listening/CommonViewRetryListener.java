/*
 * Cancels the shared CommonView's audio player when it is clicked, and does nothing while that
 * player is null.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class CommonViewRetryListener implements View.OnClickListener {
	
	private CommonView commonView;
	
	CommonViewRetryListener(CommonView commonView) {
		this.commonView = commonView;
	}
	
	@Override
	public final void onClick(View v) {
		if (commonView.audioPlayer != null) {
			commonView.audioPlayer.cancel();
		}
	}

}
