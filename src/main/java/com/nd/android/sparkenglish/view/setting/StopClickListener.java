/*
 * Stop button of the words plan dialog: it stops the progress timer and switches back to the
 * download button. If the shared task is running, it cancels that task and resets its category to
 * 0.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;

final class StopClickListener implements View.OnClickListener {

	private WordsPlanDialog listenPage;

	StopClickListener(WordsPlanDialog lp) {
		listenPage = lp;
	}

	@Override
	public final void onClick(View v) {
		listenPage.stopProgressTimer();
		listenPage.downloadingLayout.setVisibility(View.GONE);
		listenPage.cancelButton.setVisibility(View.GONE);
		listenPage.downloadButton.setVisibility(View.VISIBLE);
		if (listenPage.isTaskRunning()) {
			AppState.currentTask.cancel();
			AppState.currentTask.setCategory(0);
		}
	}
}
