/*
 * Loads the first page of vocabulary and builds the word list around it, acting as a LearnCallback
 * on the shared ListenVocabularyView. install fetches words by dictId, pageIndex and pageSize and
 * returns either 0 or a string resource id. onSuccess creates the adapter and adds a loading
 * footer while more words remain. onError shows the empty-state layout with the message id it is
 * given.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.download.ListenDataService;

final class ListenVocabularyLoadCallback implements LearnCallback {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyLoadCallback(ListenVocabularyView currentView) {
        this.listenVocabularyView = currentView;
    }

    @Override
    public final int install() {
    	listenVocabularyView.words = ListenDataService.loadWords(listenVocabularyView.dictId, 
        		listenVocabularyView.pageIndex, listenVocabularyView.pageSize);
        // A null or empty page is reported as the no_listen_vocabulary_return resource id, the
        // same kind of id onError later sets on noQuestionButton.
        return (listenVocabularyView.words == null || listenVocabularyView.words.size() <= 0) ? R.string.no_listen_vocabulary_return
                : 0;
    }

    @Override
    public final void onSuccess() {
    	listenVocabularyView.wordAdapter = new VocabularyAdapter(listenVocabularyView.context);
    	listenVocabularyView.wordAdapter.setList(listenVocabularyView.words);
        // The footer is added only while totalNum exceeds the loaded count. For example, 45 total
        // with 20 loaded adds it, while 20 of 20 removes any existing footer.
        if (listenVocabularyView.totalNum > listenVocabularyView.words.size()) {
        	// The footer's child views are stored on the shared view because the more-click
        	// listener and the message handler toggle loadingLayout and emptyLayout later.
        	listenVocabularyView.footerView = listenVocabularyView.getLayoutInflater().inflate(R.layout.list_loading, null);
        	listenVocabularyView.loadingLayout = (LinearLayout) listenVocabularyView.footerView
                    .findViewById(R.id.get_more);
        	listenVocabularyView.emptyText = (TextView) listenVocabularyView.footerView.findViewById(R.id.tipMore);
        	listenVocabularyView.emptyText.setOnClickListener(listenVocabularyView.noQuestionListener);
        	listenVocabularyView.emptyLayout = (RelativeLayout) listenVocabularyView.footerView
                    .findViewById(R.id.loading);
        	// false makes the footer unselectable. It is added before setAdapter below, which
        	// older ListView versions require.
        	listenVocabularyView.wordList.addFooterView(listenVocabularyView.footerView, null, false);
        } else if (listenVocabularyView.footerView != null) {
        	listenVocabularyView.wordList.removeFooterView(listenVocabularyView.footerView);
        }
        listenVocabularyView.wordList.setAdapter(listenVocabularyView.wordAdapter);
        listenVocabularyView.wordList.setOnItemClickListener(listenVocabularyView.itemClickListener);
    }

    @Override
    public final void onError(int errorMessageId) {
    	listenVocabularyView.noQuestionLayout.setVisibility(View.VISIBLE);
    	listenVocabularyView.noQuestionButton.setText(errorMessageId);
    	// The bottom layout is hidden so only the error message and its layout remain visible.
    	listenVocabularyView.bottomLayout.setVisibility(View.GONE);
    }
}
