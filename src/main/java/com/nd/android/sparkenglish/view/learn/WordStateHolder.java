package com.nd.android.sparkenglish.view.learn;

import com.nd.android.sparkenglish.entity.WordInfo;

/**
 * Reads and writes a word's remember state as an int. LearnWordStateHolder backs this with the
 * Learn activity.
 */
public interface WordStateHolder {
    
    /**
     * Return the remember state of a word.
     * @param wordInfo
     * @return
     */
    int getRememberState(WordInfo wordInfo);

    /**
     * Update the remember state of a word.
     * @param wordInfo
     * @param rememberState
     */
    void setRememberState(WordInfo wordInfo, int rememberState);
    
}
