package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * Handle play word button
 * 
 */
final class PlayWordListener implements View.OnClickListener {

    /**
     * Instantiates a new play word listener.
     * 
     * @param adapter
     *            the adapter
     */
    PlayWordListener(WordListAdapter adapter) {

        this.adapter = adapter;

        return;
    }

    @Override
    public final void onClick(View view) {

        // The tag must be a non-null WordInfo. Playback uses the adapter's context, not the
        // view's.
        WordInfo word = (WordInfo) view.getTag();
        word.play(this.adapter.context);
        return;
    }

    private WordListAdapter adapter;
}
