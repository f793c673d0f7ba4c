package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.entity.WordInfo;

import java.util.ArrayList;

/**
 * The listener for mark all remembered button
 * 
 */
final class MarkAllRememberedListener implements View.OnClickListener {

    /**
     * Instantiates a new mark all remembered listener.
     * 
     * @param learn
     *            the learn
     */
    MarkAllRememberedListener(Learn learn) {

        this.learn = learn;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // wordList is cast to ArrayList<WordInfo> without a check. Only words with no entry in
        // rememberStates are set to 1; words already marked keep their state.
        for (WordInfo wordInfo : (ArrayList<WordInfo>) this.learn.wordList) {

            if (!this.learn.rememberStates.containsKey(wordInfo.sWord)) {

                wordInfo.rememberState = 1;
                this.learn.rememberStates.put(wordInfo.sWord, 1);
            }
        }

        // The list is redrawn once after the loop, not once per word.
        this.learn.listAdapter.notifyDataSetChanged();
        
        return;
    }

    private Learn learn;

}
