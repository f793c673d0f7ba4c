package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * The listener for mark forget word button
 * 
 */
final class MarkForgetListener implements View.OnClickListener {

    /**
     * Instantiates a new mark forget listener.
     * 
     * @param adapter
     *            the adapter
     */
    MarkForgetListener(WordListAdapter adapter) {

        this.adapter = adapter;

        return;
    }

    @Override
    public final void onClick(View view) {

        // The view's tag must be this row's WordInfo. This button passes 0; the fuzzy button
        // passes 1 and the remembered button passes 2.
        WordInfo wordInfo = (WordInfo) view.getTag();
        WordListAdapter.setRememberState(this.adapter, wordInfo, 0);
        return;
    }

    private WordListAdapter adapter;
}
