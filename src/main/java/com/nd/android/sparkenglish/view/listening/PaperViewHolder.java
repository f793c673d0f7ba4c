/*
 * Holds the label view of one paper row and the adapter that built it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.widget.TextView;

final class PaperViewHolder {
	private PaperAdapter adapter;

	TextView label;
	
	PaperViewHolder(PaperAdapter a) {
		adapter = a;
	}
}
