/*
 * Back button handler for the account setup dialog; a click only calls notifyFinish on that
 * dialog.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

/**
 * 账号设置界面返回监听器
 */
final class AccountBackClickListener implements View.OnClickListener {

	private AccountSetupPage account;

	AccountBackClickListener(AccountSetupPage as) {
		account = as;
	}
	
	@Override
	public final void onClick(View v) {
		account.notifyFinish();
	}

}
