/*
 * Marks the owner's submit button pressed and focusable, then asks PaperTestCommonView to confirm
 * submitting the test.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ResumeClickListener implements View.OnClickListener {
	private PaperTestCommonView owner;
	
	ResumeClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.submitButton.setPressed(true);
		owner.submitButton.setFocusable(true);
		PaperTestCommonView.confirmSubmitTest(owner);
	}
}
