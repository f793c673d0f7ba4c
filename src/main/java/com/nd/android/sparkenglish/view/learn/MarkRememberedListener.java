package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * The listener for mark remember word button
 * 
 */
final class MarkRememberedListener implements View.OnClickListener {

    /**
     * Instantiates a new mark remember listener.
     * 
     * @param adapter
     *            the adapter
     */
    MarkRememberedListener(WordListAdapter adapter) {

        this.adapter = adapter;

        return;
    }

    @Override
    public final void onClick(View view) {

        // The view's tag must be this row's WordInfo. This button passes 2; the forget button
        // passes 0 and the fuzzy button passes 1.
        WordInfo wordInfo = (WordInfo) view.getTag();
        WordListAdapter.setRememberState(this.adapter, wordInfo, 2);
        return;
    }

    private WordListAdapter adapter;
}
