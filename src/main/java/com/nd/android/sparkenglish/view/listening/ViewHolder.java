/*
 * Caches a row view and its question and answer text views for one row of a CollectPaperAdapter
 * list.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;
import android.widget.TextView;

final class ViewHolder {

	View rowView;
	
	TextView questionView;
	
	TextView answerView;
	
	private CollectPaperAdapter adapter;

	ViewHolder(CollectPaperAdapter adapter) {
		this.adapter = adapter;
	}
}
