/*
 * Each click calls playSound on the flash card this listener was built with.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

/**
 * 用于实现播放声音的点击事件监听器
 *
 */
final class WordsClickListener implements View.OnClickListener {
	private FlashCardView flashCard;

	WordsClickListener(FlashCardView flashCard) {
		this.flashCard = flashCard;
	}

	@Override
	public final void onClick(View view) {
		this.flashCard.playSound();
	}
	
}
