/*
 * Calls finish on its ListenVocabularyView for every click and ignores which view was clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ListenVocabularyBackClickListener implements View.OnClickListener {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyBackClickListener(ListenVocabularyView currentView) {
        this.listenVocabularyView = currentView;
    }

    @Override
    public final void onClick(View view) {
    	listenVocabularyView.finish();
    }
}
