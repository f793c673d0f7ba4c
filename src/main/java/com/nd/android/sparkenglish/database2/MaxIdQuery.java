/*
 * Computes the next id for a table column as one more than its current maximum, read through the
 * encrypted SQLite helper.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

/**
 * 最大ID查询
 */
public final class MaxIdQuery {

	/**
	 * 得到nextMaxId
	 */
	public static int nextMaxId(String tableName, String fieldName) {
		// The table and column names are placed into the SQL exactly as given, so they must be
		// valid identifiers.
		String sql = String.format("select max(%s) as maxid from %s", fieldName, tableName);

		int maxId = 0;
		CppSqliteCursor cursor = SqliteHelper.queryCpp(sql);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					maxId = CommonUtil.getIntColumn(cursor, "maxid");
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}

		// Returns 1 when there is no cursor or no row. For example, a maximum of 41 gives 42.
		return maxId + 1;
	}
}
