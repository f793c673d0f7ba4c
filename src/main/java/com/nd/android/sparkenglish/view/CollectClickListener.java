/*
 * Forwards a click on the collect control to the FlashCardView given at construction by calling
 * its onCollect method.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

final class CollectClickListener implements View.OnClickListener {
	
	private FlashCardView flashCard;
	
	CollectClickListener(FlashCardView flashCard) {
		this.flashCard = flashCard;
	}

	/**
	 * Hands the click to the card's onCollect.
	 */
	@Override
	public final void onClick(View view) {
		this.flashCard.onCollect();
	}
	
}
