package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.view.View;

import com.nd.android.sparkenglish.entity.LocalWord;

public final class QuestionFragment extends FlashCardView {
	
	private WordIndexer wordIndexer;
	
	public QuestionFragment(Context context, WordIndexer wordIndexer) {
		super(context);
		
		this.wordIndexer = wordIndexer;
		
		this.initViews();
	}

	/**
	 * Runs after wordIndexer is set. It hides both masks, the remember controls, the button rows
	 * and the dividers.
	 */
	@Override
	protected final void initViews() {
		super.initViews();
		
		this.setOnTouchListener(touchListener);
		
		frontMask.setVisibility(View.GONE);
		rememberFront.setVisibility(View.GONE);
		layoutBtnFront.setVisibility(View.GONE);
		splitFront.setVisibility(View.GONE);
		rearMask.setVisibility(View.GONE);
		rememberRear.setVisibility(View.GONE);
		layoutBtnRear.setVisibility(View.GONE);
		splitRear.setVisibility(View.GONE);
		notRememberRear.setVisibility(View.GONE);
		rememberBtnRear.setVisibility(View.GONE);
	}
	
	/**
	 * Collect buttons are refreshed only when the word is first in wordIndexer. The cast requires
	 * a LocalWord.
	 */
	@Override
	protected final void onFlipBack() {
		if (wordIndexer.indexOf((LocalWord)word) == 0) {
			this.updateCollectButtons();
		}
	}
	
}
