/*
 * Reads an Integer id from the clicked view's tag and passes it to the adapter's listener through
 * mapIndex.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class TagClickListener2 implements View.OnClickListener {

	private CollectPaperAdapter owner;

	TagClickListener2(CollectPaperAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onClick(View v) {
		// The tag must be a non-null Integer; otherwise the cast or the unboxing throws.
		int id = (Integer) v.getTag();
		owner.listener.mapIndex(id);
	}
}
