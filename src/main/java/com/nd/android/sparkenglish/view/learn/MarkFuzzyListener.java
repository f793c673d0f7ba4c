package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * The listener for mark fuzzy word button
 * 
 */
final class MarkFuzzyListener implements View.OnClickListener {

    /**
     * Instantiates a new mark fuzzy listener.
     * 
     * @param adapter
     *            the adapter
     */
    MarkFuzzyListener(WordListAdapter adapter) {

        this.adapter = adapter;

        return;
    }

    @Override
    public final void onClick(View view) {

        // The view's tag must be this row's WordInfo. This button passes 1; the forget button
        // passes 0 and the remembered button passes 2.
        WordInfo wordInfo = (WordInfo) view.getTag();
        WordListAdapter.setRememberState(this.adapter, wordInfo, 1);
        return;
    }

    private WordListAdapter adapter;
}
