/*
 * Holds the name and count text views of one recycled list row, along with the adapter that built
 * it.
 */
package com.nd.android.sparkenglish.view.listening;

import android.widget.TextView;

final class CategoryViewHolder {
	private ListenSelectionAdapter adapter;

	TextView nameView;
	TextView countView;
	
	CategoryViewHolder(ListenSelectionAdapter a) {
		adapter = a;
	}
}
