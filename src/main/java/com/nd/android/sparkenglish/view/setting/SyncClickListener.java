/*
 * Sync row handler: syncs at once when StudyManager reports a logon, otherwise opens Login with
 * request code 1003, whose OK result SetupMain.onActivityResult turns into syncNow.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.Intent;
import android.view.View;

import com.nd.android.sparkenglish.download.StudyManager;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.view.Login;

final class SyncClickListener implements View.OnClickListener {
	private SetupMain setupMain;

	SyncClickListener(SetupMain setupMain) {
		this.setupMain = setupMain;
	}

	@Override	
	public final void onClick(View v) {
		if (StudyManager.hasLogon()) {
			// 已是登陆状态直接进行同步
			setupMain.syncNow();
		} else {
			Intent it = new Intent(setupMain.context, Login.class);
			// The stored user name is passed under the USERNAME extra.
			it.putExtra("USERNAME", AppState.userInfo.USER_NAME);
			setupMain.startActivityForResult(it, 1003);
		}
	}
}
