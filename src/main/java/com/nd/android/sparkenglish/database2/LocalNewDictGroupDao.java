/*
 * Manages local_new_dict_group, the groups of new words kept in the encrypted SQLite store. insert
 * assigns ids of at least 9999, and 9999 is also the id that getDefaultGroup looks up. Both insert
 * and update compute lWCount inside the SQL by counting the group's rows in local_new_word whose
 * bDel is not 1. bSyn is recomputed from Oper_Source on each write. updateDefault chains
 * getDefaultGroup into update to refresh the default group's count.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.LocalNewDictGroup;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

/**
 * 本地新单词组DAO
 */
public final class LocalNewDictGroupDao {

	private static String esc(String s) {
		return s == null ? null : StringUtils.escapeQuotes(s);
	}

	/**
	 * 插入单词组
	 */
	public static int insert(LocalNewDictGroup g) {
		// bSyn is true only when the operation did not come from OperSource.USER_OPER, and the
		// value is written back into the entity.
		g.bSyn = (g.Oper_Source != OperSource.USER_OPER);
		StringBuffer sb = new StringBuffer();

		// An id below 9999 is replaced by the next max id, and if that is still below 9999 it is
		// raised to 9999. For example, with a stored maximum of 120, nextMaxId returns 121, which
		// is below 9999, so the group gets 9999. The assigned id is written back into the entity.
		if (g.lDictID < 9999) {
			g.lDictID = MaxIdQuery.nextMaxId("local_new_dict_group", "lDictID");
			if (g.lDictID < 9999) {
				g.lDictID = 9999;
			}
		}
		sb.append("insert into local_new_dict_group(")
		.append("lDictID    ,")
		.append("sDictName  ,")
		.append("sDictParent,")
		.append("sLangType  ,")
		.append("lWCount    ,")
		.append("bSyn       ,")
		.append("bDel       ,")
		.append("sCommend   ,")
		.append("bUTF8)      ")
		.append("values(")
		.append(" " + g.lDictID + " ,")
		.append("'" + StringUtils.escapeQuotes(g.sDictName) + "',")    	
		.append("'" + StringUtils.escapeQuotes(g.sDictParent) + "',")   	
		.append("'" + esc(g.sLangType) + "',")
		.append(" (select count(*) from local_new_word where lDictID = " + g.lDictID + " and bDel!=1) ,")
		.append(" " + (g.bSyn ? 1 : 0) + " ,")
		.append(" " + (g.bDel ? 1 : 0) + " ,")
		.append("'" + StringUtils.escapeQuotes(g.sCommend) + "',")
		.append(" " + (g.bUTF8 ? 1 : 0) + " )");		
		return SqliteHelper.execCppSql(sb.toString());		
	}

	/**
	 * 得到默认组
	 */
	public static LocalNewDictGroup getDefaultGroup() {
		// Stays null when no row has id 9999.
		LocalNewDictGroup g = null;
		String sql = "select * from local_new_dict_group where lDictID = " + 9999;
		CppSqliteCursor cursor = SqliteHelper.queryCpp(sql);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();					
					g = new LocalNewDictGroup();
					g.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return g;
	}

	/**
	 * 按组名查找
	 */
	public static LocalNewDictGroup findByName(String dictName) {
		// If several groups share the name, only the first row the query returns is loaded.
		LocalNewDictGroup g = null;
		String sql = "select * from local_new_dict_group where sDictName = '"
				+ (dictName == null ? null : StringUtils.escapeQuotes(dictName)) + "'";
		CppSqliteCursor cursor = SqliteHelper.queryCpp(sql);
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();					
					g = new LocalNewDictGroup();
					g.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return g;
	}

	/**
	 * 更新默认组(重新统计lWCount)
	 */
	public static int updateDefault() {
		// The stored group is written back with its own values, so only lWCount, which update
		// recounts, and bSyn, which update recomputes, can change. Returns 0 when there is no
		// default group.
		LocalNewDictGroup g = LocalNewDictGroupDao.getDefaultGroup();
		if (g != null) {
			return LocalNewDictGroupDao.update(g);
		}
		return 0;
	}

	/**
	 * 更新单词组
	 */
	public static int update(LocalNewDictGroup g) {
		// Same bSyn rule as insert. The stored count is recomputed from local_new_word rather than
		// taken from g.lWCount.
		g.bSyn = (g.Oper_Source != OperSource.USER_OPER);
		StringBuffer sb = new StringBuffer();
		sb.append("update local_new_dict_group set ")
		.append  ("sDictName  ='" + StringUtils.escapeQuotes(g.sDictName) + "',")
		.append  ("sDictParent='" + StringUtils.escapeQuotes(g.sDictParent) + "',")
		.append  ("sLangType  ='" + esc(g.sLangType) + "',")
		.append  ("lWCount    = (select count(*) from local_new_word where lDictID = " + g.lDictID + " and bDel!=1),")
		.append  ("bSyn       = " + (g.bSyn ? 1 : 0) + " ,")
		.append  ("bDel       = " + (g.bDel ? 1 : 0) + " ,")
		.append  ("sCommend   ='" + StringUtils.escapeQuotes(g.sCommend) + "',")
		.append  ("bUTF8      = " + (g.bUTF8 ? 1 : 0) + " ")
		.append  (" where lDictID = " + g.lDictID + " ");
		return SqliteHelper.execCppSql(sb.toString());			
	}
}
