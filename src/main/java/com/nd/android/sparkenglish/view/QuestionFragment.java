package com.nd.android.sparkenglish.view;

import android.content.Context;
import android.view.View;

import com.nd.android.sparkenglish.entity.LocalWord;

public final class QuestionFragment extends FlashCardView {
	
	private FavouriteToggle favouriteToggle;
	
	public QuestionFragment(Context context, FavouriteToggle favouriteToggle) {
		super(context);
		
		this.favouriteToggle = favouriteToggle;
		
		this.initViews();
	}

	/**
	 * Runs after favouriteToggle is set. It hides both masks, the remember controls, the button rows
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
	 * Collect buttons are refreshed only when favouriteToggle returns 0. The cast requires a
	 * LocalWord.
	 */
	@Override
	protected final void onCollect() {
		if (favouriteToggle.toggleFavourite((LocalWord)word) == 0) {
			this.updateCollectButtons();
		}
	}
	
}
