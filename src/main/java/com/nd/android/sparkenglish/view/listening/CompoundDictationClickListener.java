/*
 * Submits the answers of the compound dictation item it was built with whenever the bound view is
 * clicked.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class CompoundDictationClickListener implements View.OnClickListener {
	private CompoundDictationItem item;

	CompoundDictationClickListener(CompoundDictationItem v) {
		item = v;
	}
	
	@Override
	public void onClick(View v) {
		item.submitAnswers();
	}
}
