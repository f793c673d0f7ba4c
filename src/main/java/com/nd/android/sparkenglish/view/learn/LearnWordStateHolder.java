/*
 * Implements WordStateHolder for the learning screen. Reading a state is delegated to
 * Learn.toggleFavorite, and setting a state writes it onto the word and also into the screen's
 * rememberStates map, keyed by the word text.
 */
package com.nd.android.sparkenglish.view.learn;

import com.nd.android.sparkenglish.entity.WordInfo;

final class LearnWordStateHolder implements WordStateHolder {

    private Learn learn;

    /**
     * 构造方法
     * @param learn
     */
    LearnWordStateHolder(Learn learn) {

        this.learn = learn;

        return;
    }

    @Override
    public final int getRememberState(WordInfo wordInfo) {

        return Learn.toggleFavorite(this.learn, wordInfo);
    }

    @Override
    public final void setRememberState(WordInfo wordInfo, int rememberState) {

        wordInfo.rememberState = rememberState;
        
        this.learn.rememberStates.put(wordInfo.sWord, rememberState);

        return;
    }

}
