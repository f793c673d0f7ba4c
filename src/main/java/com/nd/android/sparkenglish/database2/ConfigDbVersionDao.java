/*
 * Loads the version row of the dbversion table, first creating the table when sqlite_master has no
 * entry for it. A query exception is logged and yields null, the same result as an empty table.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.ConfigDbVersion;

public final class ConfigDbVersionDao {
	/**
	 * 获取数据库版本信息，帮助类
	 * 
	 * @return 数据库版本信息
	 */
	public static ConfigDbVersion loadDbVersion() {
		ConfigDbVersion configDbVersion = null;
		StringBuffer strSql = new StringBuffer();
		
		if (!hasDbVersionTable())//不存在数据版本信息表	
		{				
			strSql.append("create table dbversion( ");
			strSql.append("lVersion             integer(10) NOT NULL DEFAULT 1,");
			strSql.append("strVersion           varchar(64) DEFAULT NULL,");
			strSql.append("dModDate             datetime DEFAULT NULL");
			strSql.append(");");
			SqliteHelper.execSql(strSql.toString());
		}
		
		strSql = new StringBuffer();
		// Only the first row is mapped; a freshly created table has no rows, so the method then
		// returns null.
		strSql.append("SELECT * FROM DBVERSION ");
		Cursor cursor = null;
		try {
			cursor = SqliteHelper.rawQuery(strSql.toString());
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				configDbVersion = new ConfigDbVersion();
				configDbVersion.LoadFormCursor(cursor);
			}

		} catch (Exception ex) {
			Log.e("GetConfigDbVersion", ex.toString());
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return configDbVersion;
	}
		
	/**
	 *  数据库中是否存在版本表
	 * 
	 * @return true/false
	 */
	private static boolean hasDbVersionTable() {
		Cursor cursor = null;
		boolean hasTable = false;
		// Any row here means the table exists; the returned sql text itself is never read.
		String strSql = "SELECT sql FROM sqlite_master where type = 'table' and name = 'dbversion' limit 1 ";
		try {
			cursor = SqliteHelper.rawQuery(strSql);
			if (cursor == null || cursor.getCount() <= 0) {

				hasTable = false;
			}
			else
			{
				hasTable = true;
			}
		} catch (Exception ex) {
			Log.e("GetTable()", ex.toString());
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return hasTable;
	}	
}
