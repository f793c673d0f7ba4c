/*
 * Starts practice audio from the view's sessionFlag with the view's completionListener, then sets
 * play state 1, the state the phone listener checks before pausing.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.common.CommonUtils;

final class PaperPracticePlayClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticePlayClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        ah.a("[听力][套题练习][音频播放]");
        // sessionFlag holds the value the reset listener stored from stopAudioPlayback.
        CommonUtils.playAudioFrom(paperPracticeView.audioFile, paperPracticeView.sessionFlag,
                paperPracticeView.completionListener);
        paperPracticeView.setPlayState(1);
    }
}
