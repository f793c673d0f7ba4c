/*
 * Reads and rewrites rows of dict_group in the encrypted SQLite store, keyed by lDictID. Each
 * lookup opens a CppSqliteCursor, reads at most the first row and closes the cursor in a finally
 * block. update rewrites every column from the entity in a single statement.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.DictGroup;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

/**
 * 词典组DAO
 */
public final class DictGroupDao {

	/**
	 * Quote-escapes a value; null is returned as null.
	 */
	private static String esc(String s) {
		return s == null ? null : StringUtils.escapeQuotes(s);
	}

	/**
	 * 更新
	 */
	public static int update(DictGroup g) {
		// Every column except lDictID is overwritten, and booleans are written as 1 or 0. The row
		// is matched on g.lDictID, so if no row has that id nothing changes.
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE dict_group SET ")
		.append(" sDictName  ='" + esc(g.sDictName) + "',")
		.append(" sDictParent='" + esc(g.sDictParent) + "',")
		.append(" sLangType  ='" + esc(g.sLangType) + "',")
		.append(" sTableName ='" + esc(g.sTableName) + "',")
		.append(" lDictType  = " + g.lDictType + " ,")
		.append(" bUsed      = " + g.bUsed + " ,")
		.append(" lWCount    = " + g.lWCount + " ,")
		.append(" sNote      ='" + esc(g.sNote) + "',")
		.append(" lGrade     = " + g.lGrade + " ,")
		.append(" lPCount    = " + g.lPCount + " ,")
		.append(" bExist     = " + (g.bExist ? 1 : 0) + " ,")
		.append(" lDictVer   = " + g.lDictVer + " ,")
		.append(" lUserCnt   = " + g.lUserCnt + " ,")
		.append(" sGroupID   ='" + esc(g.sGroupID) + "',")
		.append(" bUTF8      = " + (g.bUTF8 ? 1 : 0) + " ,")
		.append(" bBuied     = " + (g.bBuied ? 1 : 0) + " ,")
		.append(" bFree     = " + (g.bFree ? 1 : 0) + " ,")
		.append(" MD5 = '" + esc(g.MD5) + "',")
		.append(" iDAudio = " + g.iDAudio + ",")
		.append(" lSize      = " + g.lSize + " ")
		.append(" WHERE lDictID = " + g.lDictID);
		return SqliteHelper.execCppSql(sb.toString());		
	}

	/**
	 * 按ID查找
	 */
	public static DictGroup findById(int nDictId) {
		// Stays null when the id is absent or the query gives no cursor.
		DictGroup g = null;
		CppSqliteCursor cursor = SqliteHelper.queryCpp("SELECT * FROM dict_group where lDictID=" + nDictId);
		try {
			if (cursor != null) {				
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();					
					g = new DictGroup();
					g.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return g;
	}

	/**
	 * 按ID查表名
	 */
	public static String getTableName(int nDictId) {
		// Starts as an empty string, so an unknown id gives "" rather than null.
		String tableName = "";
		CppSqliteCursor cursor = SqliteHelper.queryCpp("SELECT sTableName FROM dict_group WHERE lDictID=" + nDictId);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					tableName = cursor.getString(0);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return tableName;
	}

	/**
	 * 返回lGrade
	 */
	public static int getGrade(int nDictId) {
		// Defaults to 0 when no row matches, and a caller cannot tell that apart from a stored
		// grade of 0.
		int lGrade = 0;
		CppSqliteCursor cursor = SqliteHelper.queryCpp("SELECT lGrade FROM dict_group WHERE lDictID=" + nDictId);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					lGrade = cursor.getInt(0);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return lGrade;
	}
}
