/*
 * Cancels the audio download held in player and disables operateButton. When no downloader has
 * been assigned, the click does nothing.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PaperPracticeStopClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeStopClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        // player stays null until a downloader is assigned, as the download listener does, so a
        // click before any download is ignored.
        if (paperPracticeView.player != null) {
            paperPracticeView.player.cancel();
            paperPracticeView.operateButton.setEnabled(false);
        }
    }
}
