/*
 * Passes the recall view's current word to the view listener's onFullRemember. The word must be a
 * WordInfo, or the cast throws ClassCastException.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

final class FullRememberClickListener implements View.OnClickListener {
	
	private RecallQuestionView recallView;
	
	FullRememberClickListener(RecallQuestionView view) {
		this.recallView = view;
	}

	@Override
	public final void onClick(View view) {
		recallView.listener.onFullRemember((WordInfo)recallView.word);
	}

}
