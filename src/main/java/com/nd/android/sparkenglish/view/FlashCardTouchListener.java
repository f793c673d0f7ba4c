/*
 * Tells taps from gestures on a flash card. A down and up pair that moves less than 15 pixels on
 * both axes counts as a tap: it records in the card's pressed field whether the tap landed on the
 * left half of the screen, and returns true. Every other event goes to the card's gesture
 * detector.
 */
package com.nd.android.sparkenglish.view;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

final class FlashCardTouchListener implements View.OnTouchListener {
	private FlashCardView flashCard;

	private float downX;
	private float downY;
	private int touchSlop;

	FlashCardTouchListener(FlashCardView flashCard) {
		this.flashCard = flashCard;
		this.touchSlop = 15;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		boolean result = true;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.downX = event.getX();
			this.downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			boolean closeToDown = 
				Math.abs(event.getX() - this.downX) < this.touchSlop
				&& Math.abs(event.getY() - this.downY) < this.touchSlop;
			
			if (closeToDown) {
				DisplayMetrics dm = flashCard.getResources().getDisplayMetrics();
				// For example, on a screen 720 pixels wide, an up event at x=300 sets pressed to
				// true and one at x=400 sets it false.
				flashCard.pressed = (int)event.getX() < dm.widthPixels/2;
				return result;
			}
			break;
		default:
			break;
		}

		if (this.flashCard.gestureDetector != null) {
			result = this.flashCard.gestureDetector.onTouchEvent(event);
		} else {
			// When there is no detector, the event is reported as not consumed.
			result = false;
		}
		return result;
	}

}
