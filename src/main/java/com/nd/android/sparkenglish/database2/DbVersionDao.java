/*
 * Writes and reads the version row of the DBVERSION table through DatabaseManager. The INSERT text
 * is built by hand, and the string version is quote-escaped first.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.ListenDbVersion;

/**
 * 版本DAO
 */
public final class DbVersionDao {

	/**
	 * Escapes quotes in a value but returns null unchanged, so the caller must write a NULL
	 * literal itself, as insertVersion does for strVersion.
	 */
	private static String esc(String s) {
		return s == null ? null : StringUtils.escapeQuotes(s);
	}
	
	/**
	 * 新增版本
	 */
	public static int insertVersion(ListenDbVersion dbVer) {
		StringBuffer sb = new StringBuffer();
		sb.append("INSERT INTO DBVERSION( ")
				.append("lVersion,    ")
				.append("strVersion,    ")
				.append("dModDate )    ")
				.append(" VALUES( ")
				.append(" " + dbVer.lVersion + " ,")
				.append(dbVer.strVersion == null ? "NULL," : "'" + esc(dbVer.strVersion) + "',")
				.append("'" + dbVer.dModDate + "'")
				.append(" ) ");
		return DatabaseManager.execSql(sb.toString());
	}


	/**
	 * 获取版本
	 */
	public static ListenDbVersion getVersion() {
		// Only the first row is loaded even if the table holds several; an empty table or a
		// missing cursor gives null.
		String sql = "SELECT * FROM DBVERSION ";
		Cursor cursor = DatabaseManager.rawQuery(sql.toString());
		ListenDbVersion listenVersion = null;
		if (cursor != null) {
			try {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					listenVersion = new ListenDbVersion();
					listenVersion.LoadFormCursor(cursor);
				}
			} catch (Exception e) {
				// A read error is logged and swallowed, so the caller gets null just as for an
				// empty table. The finally block still closes the cursor.
				Log.e("GetListenDbVersion", e.toString());
			} finally {
				CommonUtil.closeCursor(cursor);
			}
		}
		return listenVersion;
	}
}
