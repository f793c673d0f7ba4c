/*
 * Hides loadingLayout, shows emptyLayout and launches a new ListenVocabularyLoadThread. When that
 * thread posts message 257, the handler swaps the two layouts back.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ListenVocabularyMoreClickListener implements View.OnClickListener {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyMoreClickListener(ListenVocabularyView currentView) {
        this.listenVocabularyView = currentView;
    }

    @Override
    public final void onClick(View view) {
    	listenVocabularyView.loadingLayout.setVisibility(View.GONE);
    	listenVocabularyView.emptyLayout.setVisibility(View.VISIBLE);
        new ListenVocabularyLoadThread(listenVocabularyView).start();
    }
}
