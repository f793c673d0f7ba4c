/*
 * The handler does nothing. Because setting any click listener makes a view clickable, this
 * listener makes the view clickable with no action.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 无操作的点击事件监听器
 *
 */
final class NoOpClickListener implements View.OnClickListener {

	@SuppressWarnings("unused")
	private FlashCardView flashCard;

	NoOpClickListener(FlashCardView flashCard) {
		this.flashCard = flashCard;
	}

	@Override
	public final void onClick(View view) {
		// no-op
	}
	
}
