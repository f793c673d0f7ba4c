/*
 * Returns the largest dModDate in artcl_group as a string, read through the encrypted-cursor
 * query, or an empty string when nothing is found.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

public final class ArtclGroupDao {
	/**
	 * 获取最新修改日期，帮助类
	 * 
	 * @return 最新修改日期
	 */
	public static String getLatestModDate() {
		String strModDate = "";
		StringBuffer strLatestModDate = new StringBuffer();
		strLatestModDate.append("select max(dModDate) as modDate from ")
				.append("artcl_group");
		CppSqliteCursor cursor = SqliteHelper.queryCpp(strLatestModDate
				.toString());
		try {
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				strModDate = cursor.getString(0);
				// max() over an empty table still returns one row holding null, so this check, not
				// getCount, is what covers the empty table.
				if (strModDate == null) {
					strModDate = "";
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return strModDate;
	}
}
