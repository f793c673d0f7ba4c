/*
 * Reports the register-account choice from the account setup dialog by passing a map with OPERATOR
 * set to 7 to notifyResult.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import java.util.HashMap;

/**
 * 注册账号
 */
final class AccountRegistClickListener implements View.OnClickListener {
	private AccountSetupPage account;

	AccountRegistClickListener(AccountSetupPage as) {
		account = as;
	}

	@Override
	public final void onClick(View v) {
		HashMap map = new HashMap();
		map.put("OPERATOR", 7);
		account.notifyResult(map);
	}
}
