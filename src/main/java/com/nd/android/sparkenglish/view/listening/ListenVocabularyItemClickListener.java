/*
 * Receives item clicks from an AdapterView and takes no action on the parent, view, position or id
 * it is given.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.AdapterView;

final class ListenVocabularyItemClickListener implements AdapterView.OnItemClickListener {

    private ListenVocabularyView listenVocabularyView;

    ListenVocabularyItemClickListener(ListenVocabularyView currentView) {
        this.listenVocabularyView = currentView;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No action on item click
	}

}
