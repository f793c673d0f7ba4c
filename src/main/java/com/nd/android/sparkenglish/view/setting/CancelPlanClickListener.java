/*
 * Cancel button of the words plan dialog: it stops the dialog's progress timer first, then closes
 * the dialog through notifyFinish.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class CancelPlanClickListener implements View.OnClickListener {
	private WordsPlanDialog planPage;

	CancelPlanClickListener(WordsPlanDialog pp) {
		planPage = pp;
	}

	@Override
	public final void onClick(View v) {
		planPage.stopProgressTimer();
		planPage.notifyFinish();
	}
}
