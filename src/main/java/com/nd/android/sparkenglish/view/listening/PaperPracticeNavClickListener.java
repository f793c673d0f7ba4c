/*
 * Dispatches on the clicked view's id: bPrev calls moveToPrevious, bNext calls moveToNext, and any
 * other id is ignored. One instance can therefore serve both navigation buttons.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.nd.android.sparkenglish.R;

/**
 * Previous/Next question navigation buttons click listener
 */
final class PaperPracticeNavClickListener implements View.OnClickListener {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeNavClickListener(PaperPracticeCommonView currentView) {
        this.paperPracticeView = currentView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.bPrev:
                paperPracticeView.moveToPrevious();
                break;
            case R.id.bNext:
                paperPracticeView.moveToNext();
                break;
            default:
                break;
        }
    }
}
