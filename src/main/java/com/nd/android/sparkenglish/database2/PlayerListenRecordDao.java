package com.nd.android.sparkenglish.database2;

import com.nd.android.sparkenglish.database.DatabaseManager;

public final class PlayerListenRecordDao {

	public static int saveListenRecord(int iGrade) {
		try {
			DatabaseManager.execSql(String.format("delete from %s",
					"player_listen_record"));

			DatabaseManager
					.execSql(String
							.format("replace into %s(iGrade, dDate) values(%d,datetime('now','localtime'))",
									"player_listen_record", iGrade));
		} catch (Exception e) {

		}

		return 0;
	}

}
