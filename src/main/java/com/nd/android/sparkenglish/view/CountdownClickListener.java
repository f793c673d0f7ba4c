/*
 * Each click resets the recall view's progress to 255, then starts a new thread that runs a
 * CountdownRunnable built from this listener.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

final class CountdownClickListener implements View.OnClickListener {
	final RecallQuestionView recallView;
	
	CountdownClickListener(RecallQuestionView view) {
		this.recallView = view;
	}

	@Override
	public final void onClick(View view) {
		recallView.progress = 255;
		new Thread(new CountdownRunnable(this)).start();
	}

}
