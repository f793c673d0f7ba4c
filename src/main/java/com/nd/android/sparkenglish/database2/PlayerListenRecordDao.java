/*
 * Keeps player_listen_record to the latest grade: each save deletes all rows, then inserts the
 * grade with SQLite's current local time. The insert runs only when the delete returns 0.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;

public final class PlayerListenRecordDao {

	public static int saveListenRecord(int iGrade) {
		int ret = 0;
		try {
			ret = DatabaseManager.execSql(String.format("delete from %s",
					"player_listen_record"));

			if (ret == 0)
				ret = DatabaseManager
					.execSql(String
							.format("replace into %s(iGrade, dDate) values(%d,datetime('now','localtime'))",
									"player_listen_record", iGrade));
		} catch (Exception e) {
			e.printStackTrace();
			ret = R.string.exec_sql_error;
		}

		return ret;
	}

}
