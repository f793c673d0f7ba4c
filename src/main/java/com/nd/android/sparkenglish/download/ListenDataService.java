package com.nd.android.sparkenglish.download;

import android.content.Context;
import android.database.Cursor;

import com.nd.android.sparkenglish.database.DatabaseManager;

/**
 * The listening data behind the Listening screens: the user's listening database and its sync.
 */
public final class ListenDataService {
	private static final int DEFAULT_LEVEL = 5001;

	public static void init(Context context) {
		DatabaseManager.setContext(context);
	}

	public static int checkUser(String userName) {
		return DatabaseManager.openBusinessDb(userName);
	}

	public static void start(StringBuffer errMsg) {
	}

	public static void stop() {
	}

	public static void release() {
		DatabaseManager.closeDb();
	}

	/** The listening level saved last, or the first level. */
	public static int getDefaultPort() {
		Cursor cursor = DatabaseManager.rawQuery("select iGrade from player_listen_record order by dDate desc");
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getInt(0) : DEFAULT_LEVEL;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
