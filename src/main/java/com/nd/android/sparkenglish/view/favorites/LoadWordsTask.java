/*
 * Loading task for the Favourites screen. runTask gets its result from
 * Favourites.getFavouriteCount, and onSuccess fills the list and turns on the screen's controls,
 * writing directly into Favourites' package-visible fields and static helpers.
 */
package com.nd.android.sparkenglish.view.favorites;

import android.content.Context;
import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnMode;
import com.nd.android.sparkenglish.common.LoadingTask;

final class LoadWordsTask extends LoadingTask{
	private Favourites favourites;

	public LoadWordsTask(Favourites favourites,Context context) {
		super(context, R.string.loading_words);
		this.favourites=favourites;
	}

	@Override
	public void onSuccess() {
		this.favourites.contentLayout.setVisibility(View.VISIBLE);
        // The words go to the adapter before setAdapter, because the list queries getCount as soon
        // as the adapter is attached.
        this.favourites.adapter.setWords(this.favourites.words);
        this.favourites.listView.setAdapter(this.favourites.adapter);
        this.favourites.listView.setOnItemClickListener(this.favourites.itemClickListener);
        Favourites.updateEmptyView(this.favourites);
        this.favourites.learnButton.setEnabled(true);
        this.favourites.modeButton.setEnabled(true);
        // Ends in list mode, after the learn and mode buttons have been enabled.
        Favourites.switchLearnMode(this.favourites, LearnMode.ByList);
	}

	@Override
	public int runTask() {
		return Favourites.getFavouriteCount(this.favourites);
	}
}
