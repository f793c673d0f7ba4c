package com.nd.android.sparkenglish.view.listening;

import android.media.MediaPlayer;

final class PaperPracticeCompletionListener implements MediaPlayer.OnCompletionListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeCompletionListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        // onFinish runs before the state drops back to 0, the same state the reset listener sets.
        paperPracticeView.onFinish();
        paperPracticeView.setPlayState(0);
    }
}
