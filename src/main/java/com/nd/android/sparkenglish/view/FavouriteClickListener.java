/*
 * Each click toggles the learn view's current word as a favourite through the view's listener. The
 * favourite icon is refreshed only when the toggle returns 0.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

final class FavouriteClickListener implements View.OnClickListener {
	private LearnByQuestionView learnView;

	FavouriteClickListener(LearnByQuestionView learnView) {
		this.learnView = learnView;
	}

	@Override
	public final void onClick(View view) {
		int result = learnView.listener.toggleFavourite(learnView.wordInfo);
		if (result == 0) {
			learnView.updateFavouriteIcon();
		}
	}
	
}
