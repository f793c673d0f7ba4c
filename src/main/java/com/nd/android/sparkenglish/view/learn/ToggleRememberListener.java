package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * The listener for toggle remember button
 * 
 */
final class ToggleRememberListener implements View.OnClickListener {

    /**
     * Instantiates a new toggle remember listener.
     * 
     * @param adapter
     *            the adapter
     */
    ToggleRememberListener(WordListAdapter adapter) {

        this.adapter = adapter;

        return;
    }

    @Override
    public final void onClick(View view) {

        WordInfo wordInfo = (WordInfo) view.getTag();

        // Only reads the state and never writes it. The list is redrawn only when the state is 0;
        // any other state leaves the rows untouched.
        int state = this.adapter.callback.getRememberState(wordInfo);

        if (state == 0) {
            this.adapter.notifyDataSetChanged();
        }

        return;
    }

    private WordListAdapter adapter;
}
