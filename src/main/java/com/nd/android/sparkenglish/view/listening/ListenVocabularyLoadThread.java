/*
 * Fetches the next page of vocabulary off the main thread, appends it to the shared words list,
 * and posts message 257 so the view's handler refreshes the list.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import java.util.ArrayList;

import com.nd.android.sparkenglish.download.ListenDataService;

/**
 * Listen vocabulary loading thread
 */
final class ListenVocabularyLoadThread extends Thread {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyLoadThread(ListenVocabularyView currentView) {
        this.listenVocabularyView = currentView;
    }

    @Override
    public final void run() {
        // The position argument here is words.size(), where the first load passes pageIndex.
        ArrayList moreWords = ListenDataService.loadWords(listenVocabularyView.dictId,
        		listenVocabularyView.words.size(), listenVocabularyView.pageSize);
        if (moreWords != null) {
        	listenVocabularyView.words.addAll(moreWords);
        }
        // A null fetch adds nothing, but message 257 is still posted, so the handler runs either
        // way.
        Message message = new Message();
        message.what = 257;
        listenVocabularyView.postMessage(message);
    }

}
