/*
 * Click handler that uses ACTION_VIEW to open the web address StudyManager builds from the alias
 * of the first entry in AppState.cachedItems.
 */
package com.nd.android.sparkenglish.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.entity.NamePair;

final class OpenUrlClickListener implements View.OnClickListener {
	private Vocabulary vocabulary;
	OpenUrlClickListener(Vocabulary vocabulary){
		this.vocabulary = vocabulary;
	}

	@Override
	public final void onClick(View v) {
		// Needs cachedItems to hold at least one NamePair; Vocabulary attaches this listener only
		// in that case.
		Uri uri = StudyManager.buildWebUri(((NamePair) AppState.cachedItems.get(0)).alias);
		Intent intent =	new Intent(Intent.ACTION_VIEW, uri);
		vocabulary.startActivity(intent);
	}
}
