package com.nd.android.sparkenglish.view.listening;

import android.media.MediaPlayer;

final class PaperPracticeCompletionListener implements MediaPlayer.OnCompletionListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeCompletionListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // The session flag is reset before the state drops back to 0, the same state the reset listener sets.
        paperPracticeView.resetSessionFlag();
        paperPracticeView.setPlayState(0);
    }
}
