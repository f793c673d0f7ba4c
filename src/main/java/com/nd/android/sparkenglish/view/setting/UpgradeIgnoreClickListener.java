/*
 * Ignore button of the upgrade dialog: it reports a map holding only OPERATOR 15 through
 * notifyResult.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import java.util.HashMap;

final class UpgradeIgnoreClickListener implements View.OnClickListener {

	private BatchDownloadDialog upgradePage;

	UpgradeIgnoreClickListener(BatchDownloadDialog cp) {
		upgradePage = cp;
	}
	
	@Override
	public final void onClick(View v) {
		HashMap params = new HashMap();
		params.put("OPERATOR", 15);
		upgradePage.notifyResult(params);
	}

}
