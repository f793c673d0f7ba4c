/*
 * Writes the words of a word plan into player_plan_words in the encrypted store: removing all
 * words of a plan, inserting one word and updating a word's state by its text. insert derives the
 * starting state from player_word_memo inside the SQL.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.PlayerPlanWord;

/**
 * 单词计划单词DAO
 */
public final class PlayerPlanWordDao {

	private static String esc(String s) {
		return s == null ? null : StringUtils.escapeQuotes(s);
	}
	
	/**
	 * 删除计划下的单词
	 */
	public static int deleteByPlan(int planId) {
		return SqliteHelper.execCppSql(String.format("delete from player_plan_words where lPlanID=%d", planId));
	}

	/**
	 * 插入单词
	 */
	public static int insert(PlayerPlanWord w) {
		// bSyn is true only for operations not from OperSource.USER_OPER, and the value is written
		// back into the entity.
		w.bSyn = (w.Oper_Source != OperSource.USER_OPER);
		
		StringBuffer sb = new StringBuffer();
		// lState is not taken from the entity. The subquery gives 2 when player_word_memo has any
		// row for the same word with a nonzero lRank; otherwise ifnull falls back to 1.
		sb.append("insert into player_plan_words(")
		.append("lPlanID ,")
		.append("wWord   ,")
		.append("lState  ,")
		.append("dDate   ,")
		.append("sPron   ,")
		.append("xExplain,")
		.append("bSyn    ,")
		.append("bDel    ,")
		.append("bUtf8   ,")
		.append("lWordID   ,")
		.append("lDictID )")
		.append("values(")
		.append(" " + w.lPlanID + " ,")
		.append("'" + StringUtils.escapeQuotes(w.wWord) + "',")
		.append("ifnull((select 2 from player_word_memo where sWord='"+StringUtils.escapeQuotes(w.wWord)+"' and lRank != 0 limit 1), 1),")
		.append("'" + w.dDate + "',")
		.append("'" + esc(w.sPron) + "',")
		.append("'" + esc(w.xExplain) + "',")
		.append(" " + (w.bSyn ? 1 : 0) + " ,")
		.append(" " + (w.bDel ? 1 : 0) + " ,")
		.append(" " + (w.bUTF8 ? 1 : 0) + " ,")
		.append(" " + w.lWordID + " ,")
		.append(" " + w.lDictID + "  ")
		.append(")");
		return SqliteHelper.execCppSql(sb.toString());
	}

	/**
	 * 更新单词状态
	 */
	public static int updateState(String word, int nState) {
		StringBuffer sb = new StringBuffer();
		// Matches on the word text, so every plan that holds the word is updated. bSyn is reset to
		// 0 and dDate is set by SQLite to the current local time.
		sb.append("update player_plan_words ")
		.append(" set bSyn=0, lState =" + nState + ",")
		.append(" dDate =datetime('now','localtime') ")
		.append(" where wWord = '" + StringUtils.escapeQuotes(word) + "' ");
		return SqliteHelper.execCppSql(sb.toString());
	}
}
