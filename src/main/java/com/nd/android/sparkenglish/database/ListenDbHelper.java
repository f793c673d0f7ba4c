package com.nd.android.sparkenglish.database;

import com.nd.android.sparkenglish.common.AppState;

/**
 * Opens the signed-in user's listening database (foolish_<user>.db).
 */
public final class ListenDbHelper {
	public static int open() {
		return DatabaseManager.openBusinessDb(AppState.userInfo.USER_NAME);
	}
}
