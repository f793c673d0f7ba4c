/*
 * Click handler that delegates to SetupMain.showAccountDialog, which shows the account setup page
 * as a dialog.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	AccountClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override
	public final void onClick(View v) {
		com.flurry.android.ah.a("[设置][切换帐户]");

		setupMain.showAccountDialog();
	}
}
