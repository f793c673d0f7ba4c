/*
 * Handler for the settings main screen: message 0x0107 makes it reload the software list through
 * loadSoftList, and other codes are ignored.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Handler;
import android.os.Message;

final class SetupMainHandler extends Handler {
	private SetupMain setupMain;

	SetupMainHandler(SetupMain sm) {
		setupMain = sm;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0x0107:
			setupMain.loadSoftList();
			break;
		}
	}
}
