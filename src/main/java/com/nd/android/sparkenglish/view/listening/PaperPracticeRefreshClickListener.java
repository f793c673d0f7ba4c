/*
 * Calls exitPractice on its PaperPracticeCommonView for any click, keeping no state besides that
 * view reference.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PaperPracticeRefreshClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeRefreshClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        paperPracticeView.exitPractice();
    }
}
