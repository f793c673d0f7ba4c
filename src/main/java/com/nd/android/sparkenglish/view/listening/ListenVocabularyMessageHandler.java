/*
 * On message 257, gives the grown words list to the adapter and refreshes it on the handler's
 * thread. It then either drops the footer once every word is loaded or restores the footer's
 * load-more layouts.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Activity message handler
 */
final class ListenVocabularyMessageHandler extends Handler {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyMessageHandler(ListenVocabularyView currentView) {
        super();
        this.listenVocabularyView = currentView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 257) {
        	listenVocabularyView.wordAdapter.setList(listenVocabularyView.words);
        	listenVocabularyView.wordAdapter.notifyDataSetChanged();
            // With totalNum 45 and 45 words, the footer is removed. With 40 words, loadingLayout
            // is shown and emptyLayout hidden, the reverse of what the more-click listener set.
            if (listenVocabularyView.totalNum <= listenVocabularyView.words.size()) {
                if (listenVocabularyView.footerView != null) {
                	listenVocabularyView.wordList.removeFooterView(listenVocabularyView.footerView);
                }
            } else {
            	listenVocabularyView.loadingLayout.setVisibility(View.VISIBLE);
            	listenVocabularyView.emptyLayout.setVisibility(View.GONE);
            }
        }
    }
}
