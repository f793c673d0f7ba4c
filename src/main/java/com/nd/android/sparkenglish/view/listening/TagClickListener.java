/*
 * Switches the owner's tab to the index stored as the clicked view's tag, which must be a non-null
 * Integer.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class TagClickListener implements View.OnClickListener {
	private PaperTestCommonView owner;

	TagClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Integer index = (Integer) v.getTag();
		PaperTestCommonView.switchTab(owner, index.intValue());
	}
}
