/*
 * Reports the change-account choice from the account setup dialog by passing a map with OPERATOR
 * set to 6 to notifyResult.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import java.util.HashMap;

/**
 * 更换账号监听器
 */
final class AccountChangeClickListener implements View.OnClickListener {
	private AccountSetupPage account;

	AccountChangeClickListener(AccountSetupPage as) {
		account = as;
	}

	@Override
	public final void onClick(View v) {
		HashMap map = new HashMap();
		map.put("OPERATOR", 6);
		account.notifyResult(map);
	}
}
