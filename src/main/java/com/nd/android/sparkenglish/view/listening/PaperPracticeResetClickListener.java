/*
 * Stops practice audio, stores the value stopAudioPlayback returns in sessionFlag for the play
 * listener to start from, and sets play state 0.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.common.CommonUtils;

final class PaperPracticeResetClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeResetClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        paperPracticeView.sessionFlag = CommonUtils.stopAudioPlayback();
        paperPracticeView.setPlayState(0);
    }
}
