/*
 * Forwards every touch on the learn view to its gesture detector and returns the detector's
 * result. The detector must be set first, since it is used without a null check.
 */
package com.nd.android.sparkenglish.view;

import android.view.MotionEvent;
import android.view.View;

final class ViewTouchListener implements View.OnTouchListener {
	private LearnByQuestionView learnView;

	ViewTouchListener(LearnByQuestionView learnView) {
		this.learnView = learnView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return learnView.gestureDetector.onTouchEvent(event);
	}

}
