/*
 * On every touch event, it records in the recall view's pressed field whether x lies left of half
 * the screen width, then returns the gesture detector's result. The detector must not be null.
 */
package com.nd.android.sparkenglish.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

final class ViewTouchListener2 implements View.OnTouchListener {
	private RecallQuestionView recallView;

	ViewTouchListener2(RecallQuestionView recallView) {
		this.recallView = recallView;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		DisplayMetrics dm = recallView.getResources().getDisplayMetrics();
		recallView.pressed = (int)event.getX() < dm.widthPixels/2;
		
		return recallView.gestureDetector.onTouchEvent(event);
	}
}
