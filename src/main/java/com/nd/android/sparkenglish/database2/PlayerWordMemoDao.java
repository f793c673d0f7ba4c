/*
 * Maintains player_word_memo rows, mapped to PlayerWordMemo, through SqliteHelper's Cpp calls.
 * Inserts and updates build full SQL text from each field after setting bSyn from the operation
 * source, escaping text fields for single-quoted literals. markWordMemosSynced sets bSyn to 1 for
 * ids sent in a JSON array, and updateMemoDictFlags recomputes each memo's bDictID against one
 * dictionary's word list.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.PlayerWordMemo;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import org.json.JSONArray;
import org.json.JSONException;

public final class PlayerWordMemoDao {

	/**
	 * Null text is stored as an empty string rather than the word null, and quotes are escaped for
	 * the single-quoted SQL literals below.
	 */
	private static String escapeText(String text) {
		return text == null ? "" : StringUtils.escapeQuotes(text);
	}

	/**
	 * Two passes: memos whose word is in PLAYER_PLAN_WORDS for dictId get bDictID 1, all others
	 * get 0, and each updated row gets bSyn 0. The bDictID != conditions limit each pass to rows
	 * whose flag actually changes, so rows already correct keep their bSyn. The second pass runs
	 * only if the first returned 0, and the last status is returned.
	 */
	public static int updateMemoDictFlags(int dictId) {

		StringBuffer strSql = new StringBuffer();
		strSql.append("update PLAYER_WORD_MEMO set ");
		strSql.append("bDictID=").append(1)
				.append(", bSyn = 0 ");
		strSql.append(" where sWord in (select wWord from PLAYER_PLAN_WORDS where lDictID=")
				.append(dictId).append(") ");
		strSql.append(" and bDictID !=").append(1);
		int ret = SqliteHelper.execCppSql(strSql.toString());

		if (ret == 0) {
			strSql.delete(0, strSql.length());
			strSql.append("update PLAYER_WORD_MEMO set ");
			strSql.append("bDictID=")
					.append(0)
					.append(", bSyn = 0 ");
			strSql.append(
					" where sWord not in (select wWord from PLAYER_PLAN_WORDS where lDictID=")
					.append(dictId).append(") ");
			strSql.append(" and bDictID != ").append(0);
			ret = SqliteHelper.execCppSql(strSql.toString());
		}

		return ret;
	}

	public static int insertWordMemo(PlayerWordMemo wordMemo) {

		// Any source other than USER_OPER stores the row with bSyn 1, user edits with bSyn 0, the
		// same rule PlayerPlanDao uses.
		wordMemo.bSyn = wordMemo.Oper_Source != OperSource.USER_OPER;

		StringBuffer sql = new StringBuffer();
		// 拼接对应的列名
		sql.append("Insert into player_word_memo(");
		// lID is not in the column list, so the stored lID comes from the table definition, not
		// from wordMemo.lID.
		sql.append("sWord        ,");
		sql.append("lDictID      ,");
		sql.append("lRank        ,");
		sql.append("dNext        ,");
		sql.append("lPreRank     ,");
		sql.append("dMdDate      ,");
		sql.append("sMode        ,");
		sql.append("bPass        ,");
		sql.append("lHard        ,");
		sql.append("lState       ,");
		sql.append("sHisState    ,");
		sql.append("bSyn         ,");
		sql.append("bDel         ,");
		sql.append("bDictID      ,");
		sql.append("lLevel       ,");
		sql.append("sUserExplain ,");
		sql.append("iTotalAnsTimes ,");
		sql.append("iTotalWrongTimes ,");
		sql.append("iSeqWrongTimes ,");
		sql.append("dWrongNext ,");
		sql.append("bUTF8        )");

		// 拼接对应的值
		sql.append("values(");
		sql.append("'").append(StringUtils.escapeQuotes(wordMemo.sWord))
				.append("', ");
		sql.append(" ").append(wordMemo.lDictID).append(" , ");
		sql.append(" ").append(wordMemo.lRank).append(" , ");
		// Date fields are quoted as they are, so a null date is written as the text 'null'.
		sql.append("'").append(wordMemo.dNext).append("', ");
		sql.append(" ").append(wordMemo.lPreRank).append(",  ");
		sql.append("'").append(wordMemo.dMdDate).append("', ");
		sql.append("'").append(escapeText(wordMemo.sMode)).append("', ");
		sql.append(" ").append(wordMemo.bPass ? 1 : 0).append(", ");
		sql.append(" ").append(wordMemo.lHard).append(", ");
		sql.append(" ").append(wordMemo.lState).append(", ");
		sql.append("'").append(escapeText(wordMemo.sHisState)).append("',");
		sql.append(" ").append(wordMemo.bSyn ? 1 : 0).append(", ");
		sql.append(" ").append(wordMemo.bDel ? 1 : 0).append(", ");
		sql.append(" ").append(wordMemo.bDictID).append(", ");
		sql.append(" ").append(wordMemo.lLevel).append(", ");
		sql.append("'").append(escapeText(wordMemo.sUserExplain)).append("',");
		sql.append(" ").append(wordMemo.iTotalAnsTimes).append(", ");
		sql.append(" ").append(wordMemo.iTotalWrongTimes).append(", ");
		sql.append(" ").append(wordMemo.iSeqWrongTimes).append(", ");
		sql.append("'").append(wordMemo.dWrongNext).append("',");
		// No comma after the last value, so the ")" appended next closes the list; columns and
		// values must stay in the same order.
		sql.append(" ").append(wordMemo.bUTF8 ? 1 : 0).append("  ");

		sql.append(")");

		return SqliteHelper.execCppSql(sql.toString());
	}

	/**
	 * Builds a comma-separated id list from each element's "lID" string, e.g.
	 * [{"lID":"5"},{"lID":"9"}] gives lID in(5,9), and updates only rows still at bSyn 0. An empty
	 * array returns 0 without running SQL; an element without an "lID" key makes getString throw
	 * JSONException to the caller.
	 */
	public static int markWordMemosSynced(JSONArray lIDs) throws JSONException {
		int len = lIDs.length();
		if (len > 0) {
			StringBuffer nextIDs = new StringBuffer();
			for (int i = 0; i < len; i++) {
				String strWordPackID = lIDs.getJSONObject(i).getString("lID");

				// The first id is appended without a leading comma so the list never starts with
				// an empty entry.
				if (nextIDs.length() == 0) {
					nextIDs.append(strWordPackID);
				} else {
					nextIDs.append(",").append(strWordPackID);
				}

			}

			StringBuffer sql = new StringBuffer();
			sql.append("update player_word_memo set bSyn=1 where bSyn=0 and lID in(")
					.append(nextIDs.toString()).append(")");

			return SqliteHelper.execCppSql(sql.toString());
		}
		return 0;
	}

	public static PlayerWordMemo findWordMemoByWord(String strWord) {

		CppSqliteCursor cursor = null;
		PlayerWordMemo playerWordMemo = null;

		// A null word is concatenated as the text null, giving sWord='null' rather than an SQL
		// NULL test; the first matching row is loaded, and null is returned when none matches.
		String sql = "SELECT * FROM player_word_memo WHERE sWord='"
				+ (strWord == null ? null : StringUtils.escapeQuotes(strWord)) + "'";
		try {
			cursor = SqliteHelper.queryCpp(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					playerWordMemo = new PlayerWordMemo();
					playerWordMemo.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return playerWordMemo;
	}

	/**
	 * Overwrites every column, sWord included, of the row identified by wordMemo.lID after
	 * recomputing bSyn as insertWordMemo does; since insertWordMemo never sets lID, the object
	 * should come from findWordMemoByWord or another load.
	 */
	public static int updateWordMemo(PlayerWordMemo wordMemo) {

		wordMemo.bSyn = wordMemo.Oper_Source != OperSource.USER_OPER;

		// 拼接update sql语句
		StringBuffer sql = new StringBuffer();

		// 拼接更新字段
		sql.append("update player_word_memo set ");
		sql.append("sWord       ='")
				.append(StringUtils.escapeQuotes(wordMemo.sWord)).append("',");
		sql.append("lDictID     = ")
				.append(wordMemo.lDictID).append(" ,");
		sql.append("lRank       = ")
				.append(wordMemo.lRank).append(" ,");
		sql.append("dNext       ='")
				.append(wordMemo.dNext).append("',");
		sql.append("lPreRank    = ")
				.append(wordMemo.lPreRank).append(", ");
		sql.append("dMdDate     ='")
				.append(wordMemo.dMdDate).append("',");
		sql.append("sMode       ='")
				.append(escapeText(wordMemo.sMode)).append("',");
		sql.append("bPass       = ")
				.append(wordMemo.bPass ? 1 : 0).append(", ");
		sql.append("lHard       = ")
				.append(wordMemo.lHard).append(", ");
		sql.append("lState      = ")
				.append(wordMemo.lState).append(", ");
		sql.append("sHisState   ='")
				.append(escapeText(wordMemo.sHisState)).append("',");
		sql.append("bSyn        = ")
				.append(wordMemo.bSyn ? 1 : 0).append(", ");
		sql.append("bDel        = ")
				.append(wordMemo.bDel ? 1 : 0).append(", ");
		sql.append("bDictID     = ")
				.append(wordMemo.bDictID).append(", ");
		sql.append("lLevel      = ")
				.append(wordMemo.lLevel).append(", ");
		sql.append("sUserExplain='")
				.append(escapeText(wordMemo.sUserExplain)).append("',");
		sql.append("iTotalAnsTimes=")
				.append(wordMemo.iTotalAnsTimes).append(", ");
		sql.append("iTotalWrongTimes=")
				.append(wordMemo.iTotalWrongTimes).append(", ");
		sql.append("iSeqWrongTimes=")
				.append(wordMemo.iSeqWrongTimes).append(", ");
		sql.append("dWrongNext='")
				.append(wordMemo.dWrongNext).append("',");
		sql.append("bUTF8       = ")
				.append(wordMemo.bUTF8 ? 1 : 0).append("  ");

		// 拼接条件
		sql.append(" where lID  = ")
				.append(wordMemo.lID).append("  ");

		return SqliteHelper.execCppSql(sql.toString());
	}
}
