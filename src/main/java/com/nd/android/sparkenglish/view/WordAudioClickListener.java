/*
 * On click, plays the audio of the holder's current question word through StudyManager. The
 * question is read at click time, so the sound follows whichever question is bound.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.sparkenglish.download.StudyManager;

/**
 * click the word to play its sound
 * 
 */
final class WordAudioClickListener implements View.OnClickListener {

    private QuestionView holder;

    WordAudioClickListener(QuestionView holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        StudyManager.playWordAudio(holder.context, holder.question.sWord);
    }
}
