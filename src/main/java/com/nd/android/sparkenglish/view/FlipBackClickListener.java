package com.nd.android.sparkenglish.view;

import android.view.View;

final class FlipBackClickListener implements View.OnClickListener {
	
	private FlashCardView flashCard;
	
	FlipBackClickListener(FlashCardView flashCard) {
		this.flashCard = flashCard;
	}

	/**
	 * Hands the click to the card's onFlipBack.
	 */
	@Override
	public final void onClick(View view) {
		this.flashCard.onFlipBack();
	}
	
}
