/*
 * Click handler for the auto-play interval row; SetupMain opens the dialog preloaded with the
 * current interval in milliseconds.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class AutoPlayIntervalClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	AutoPlayIntervalClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override
	public final void onClick(View v) {
		setupMain.showAutoPlayIntervalDialog();
	}
}
