/*
 * Inserts, looks up and updates MONEY_DICT rows with hand-built SQL run through SqliteHelper's
 * encrypted-database calls. Rows are found and updated by the triple TABLE_NAME, COL_NAME and
 * VAL1. UPDATE_CHECK holds a per-record id: insertMoneyDict generates one when it is empty and
 * writes it back to the entity only after a successful insert. Every text value goes through quote
 * and is then wrapped in single quotes, while IS_HIDE is written bare as a number.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.MoneyDict;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.util.UUID;

public final class MoneyDictDao {

	/**
	 * String.valueOf turns a null field into the text null before escaping, so that value is not
	 * passed on as SQL NULL; the result is meant to sit inside single quotes.
	 */
	private static String quote(final Object value) {
		return StringUtils.escapeQuotes(String.valueOf(value));
	}

	/**
	 *  插入MoneyDict记录集
	 * @param entity
	 */
	public static int insertMoneyDict(final MoneyDict entity) {
		int ret = -1;
		// entity.UPDATE_CHECK must be non-null; an empty string makes the record get a fresh
		// random UUID.
		String recordId = entity.UPDATE_CHECK;
		if(recordId.equals(""))
			recordId = UUID.randomUUID().toString();
		
		StringBuffer strInsertSql = new StringBuffer();
		strInsertSql.append("INSERT INTO MONEY_DICT( ");
		strInsertSql.append("TABLE_NAME,    ");
		strInsertSql.append("COL_NAME,    ");
		strInsertSql.append("COL_DESC,    ");
		strInsertSql.append("VAL1,        ");
		strInsertSql.append("VAL1_DESC,   ");
		strInsertSql.append("VAL2,        ");
		strInsertSql.append("VAL2_DESC,   ");
		strInsertSql.append("VAL3,        ");
		strInsertSql.append("VAL3_DESC,   ");
		strInsertSql.append("VAL4,        ");
		strInsertSql.append("VAL4_DESC,   ");
		strInsertSql.append("COMMON_TYPE, ");
		strInsertSql.append("IS_HIDE,     ");
		strInsertSql.append("ISSYSTEM,    ");
		strInsertSql.append("STATE,       ");
		strInsertSql.append("STATE_DATE,  ");
		strInsertSql.append("UPDATE_CHECK)");
		strInsertSql.append(" VALUES( ");
		strInsertSql.append("'" + quote(entity.TABLE_NAME) + "',");
		strInsertSql.append("'" + quote(entity.COL_NAME) + "',");
		strInsertSql.append("'" + quote(entity.COL_DESC) + "',");
		strInsertSql.append("'" + quote(entity.VAL1) + "',");
		strInsertSql.append("'" + quote(entity.VAL1_DESC) + "',");
		strInsertSql.append("'" + quote(entity.VAL2) + "',");
		strInsertSql.append("'" + quote(entity.VAL2_DESC) + "',");
		strInsertSql.append("'" + quote(entity.VAL3) + "',");
		strInsertSql.append("'" + quote(entity.VAL3_DESC) + "',");
		strInsertSql.append("'" + quote(entity.VAL4) + "',");
		strInsertSql.append("'" + quote(entity.VAL4_DESC) + "',");
		strInsertSql.append("'" + quote(entity.COMMON_TYPE) + "',");
		// IS_HIDE is appended without quotes, so its text form must be a valid numeric literal.
		strInsertSql.append(" " + entity.IS_HIDE + " ,");
		strInsertSql.append("'" + quote(entity.ISSYSTEM) + "',");
		strInsertSql.append("'" + quote(entity.STATE) + "',");
		strInsertSql.append("'" + quote(entity.STATE_DATE) + "',");
		strInsertSql.append("'" + quote(recordId) + "' ");
		strInsertSql.append(" ) ");
		
		// A return of 0 counts as success, and only then does the entity receive the id, so after
		// a failed insert UPDATE_CHECK stays empty and the next attempt generates a new UUID.
		ret = SqliteHelper.execCppSql(strInsertSql.toString());
		if(ret == 0)
			entity.UPDATE_CHECK = recordId;
		return ret;
	}

	/**
	 *  查询满足条件的MoneyDict记录
	 * @param tableName  表名
	 * @param colName    字段名
	 * @param val1	     选项值
	 */
	public static MoneyDict findMoneyDict(final String tableName, final String colName, final String val1)
	{
		MoneyDict entity = null;
		StringBuffer strQuerySql = new StringBuffer();
		strQuerySql.append("SELECT * FROM MONEY_DICT ");
		// This is the same key triple that updateMoneyDict uses in its WHERE clause; when several
		// rows match, only the first is loaded, and no match gives null.
		strQuerySql.append(" WHERE TABLE_NAME ='" + quote(tableName) + "'");
		strQuerySql.append(" AND COL_NAME     ='" + quote(colName) + "'");
		strQuerySql.append(" AND VAL1         ='" + quote(val1) + "'");

		CppSqliteCursor cursor = SqliteHelper.queryCpp(strQuerySql.toString());
		try
		{
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				entity=new MoneyDict();
				entity.LoadFormCursor(cursor);
			}
		}
		finally
		{
			CommonUtil.closeCursor(cursor);
		}
		return entity;
	}

	/**
	 *  更新表MoneyDict
	 * @param entity
	 */
	public static int updateMoneyDict(final MoneyDict entity)
	{
		StringBuffer strUpdateSql = new StringBuffer();
		// TABLE_NAME, COL_NAME and VAL1 are left out of the SET list because they select the row,
		// and ISSYSTEM and UPDATE_CHECK are never changed here; an entity whose key fields were
		// altered therefore matches a different row or none.
		strUpdateSql.append("UPDATE MONEY_DICT SET ");
		strUpdateSql.append("COL_DESC          ='" + quote(entity.COL_DESC) + "',");
		strUpdateSql.append("VAL1_DESC         ='" + quote(entity.VAL1_DESC) + "',");
		strUpdateSql.append("VAL2              ='" + quote(entity.VAL2) + "',");
		strUpdateSql.append("VAL2_DESC         ='" + quote(entity.VAL2_DESC) + "',");
		strUpdateSql.append("VAL3              ='" + quote(entity.VAL3) + "',");
		strUpdateSql.append("VAL3_DESC         ='" + quote(entity.VAL3_DESC) + "',");
		strUpdateSql.append("VAL4              ='" + quote(entity.VAL4) + "',");
		strUpdateSql.append("VAL4_DESC         ='" + quote(entity.VAL4_DESC) + "',");
		strUpdateSql.append("COMMON_TYPE       ='" + quote(entity.COMMON_TYPE) + "',");
		strUpdateSql.append("IS_HIDE           = " + entity.IS_HIDE + " ,");
		strUpdateSql.append("STATE             ='" + quote(entity.STATE) + "',");
		strUpdateSql.append("STATE_DATE        ='" + quote(entity.STATE_DATE) + "' ");
		strUpdateSql.append(" WHERE TABLE_NAME ='" + quote(entity.TABLE_NAME) + "'");
		strUpdateSql.append(" AND COL_NAME     ='" + quote(entity.COL_NAME) + "'");
		strUpdateSql.append(" AND VAL1         ='" + quote(entity.VAL1) + "'");
		// Returns execCppSql's status unchanged; insertMoneyDict treats 0 from the same call as
		// success.
		return SqliteHelper.execCppSql(strUpdateSql.toString());
	}
}
