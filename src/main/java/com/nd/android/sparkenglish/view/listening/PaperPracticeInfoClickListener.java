/*
 * Calls the static collectSubject on any click, without passing the view instance this listener
 * was built with.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PaperPracticeInfoClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeInfoClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        PaperPracticeCommonView.collectSubject();
    }
}
