/*
 * Click handler that starts the Advise activity from SetupMain, using the context field that
 * SetupMain assigns in initContent.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Intent;
import android.view.View;

final class AdviseClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	AdviseClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}
	@Override
	public final void onClick(View v) {
		// 意见建议
		Intent it = new Intent(setupMain.context, Advise.class);
		setupMain.startActivity(it);

	}
}
