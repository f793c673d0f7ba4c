/*
 * Upgrade-now button of the upgrade dialog: it reports a map with OPERATOR 14 and the downUrl
 * string copied from its params3 map, through notifyResult.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import java.util.HashMap;

final class UpgradeNowClickListener implements View.OnClickListener {

	private BatchDownloadDialog upgradePage;

	UpgradeNowClickListener(BatchDownloadDialog cp) {
		upgradePage = cp;
	}
	
	@Override
	public final void onClick(View v) {
		HashMap params = new HashMap();
		params.put("OPERATOR", 14);
		params.put("downUrl", (String) upgradePage.params3.get("downUrl"));
		upgradePage.notifyResult(params);
	}

}
