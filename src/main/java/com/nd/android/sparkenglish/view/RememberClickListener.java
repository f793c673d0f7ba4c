/*
 * Passes the recall view's current word to the view listener's onRemember. The word must be a
 * WordInfo, or the cast throws ClassCastException.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

final class RememberClickListener implements View.OnClickListener {
	private RecallQuestionView recallView;

	RememberClickListener(RecallQuestionView view) {
		this.recallView = view;
	}

	@Override
	public final void onClick(View view) {
		recallView.listener.onRemember((WordInfo)recallView.word);
	}
	
}
