/*
 * Reads and writes player_plan_para rows, mapped to PlayerPlanPara objects, through SqliteHelper's
 * Cpp query and exec calls. insertPlan allocates the next lID with MaxIdQuery and both write
 * methods set bSyn from the operation source before building the SQL text. Lookups take the first
 * matching row and fill a new PlayerPlanPara through LoadFormCursor, and each method that opens a
 * cursor closes it in a finally block.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.PlayerPlanPara;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

public final class PlayerPlanDao {

	/**
	 * Rows with bDel = 1 are left out, and so are rows whose bDel is NULL, since NULL != 1 is not
	 * true in SQL; a null cursor gives 0.
	 */
	public static int countPlans() {
		CppSqliteCursor cursor = null;
		int cnt = 0;
		try {
			String strsql = "select count(*) as cnt from PLAYER_PLAN_PARA where bDel!= 1";
			cursor = SqliteHelper.queryCpp(strsql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					cnt = cursor.getInt(0);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return cnt;
	}

	public static int insertPlan(PlayerPlanPara playerPlanPara) {

		// 拼接insert sql语句
		StringBuffer sql = new StringBuffer();

		// 拼接对应的列名
		sql.append("insert into player_plan_para(")
				.append("lID         ,")
				.append("lDictID     ,")
				.append("sDict       ,")
				.append("lTotal      ,")
				.append("lLearn      ,")
				.append("lDayWord    ,")
				.append("lWordID     ,")
				.append("lDay        ,")
				.append("lAbility    ,")
				.append("lRevise     ,")
				.append("dCrDate     ,")
				.append("dMdDate     ,")
				.append("dLearnDate  ,")
				.append("bSyn        ,")
				.append("bDel        ,")
				.append("lNo         ,")
				.append("bUTF8       ,")
				.append("bPlan4PC    ,")
				.append("bPlan4Mobile) ");

		// 拼接对应的值参数
		sql.append("values( ");

		// The new id is written back into the caller's object, so after the call
		// playerPlanPara.lID holds the id used for the inserted row.
		playerPlanPara.lID = MaxIdQuery.nextMaxId("player_plan_para", "lID");
		// bSyn is true for any source other than USER_OPER, so user edits are stored with bSyn 0
		// and other sources with 1.
		playerPlanPara.bSyn = playerPlanPara.Oper_Source != OperSource.USER_OPER;

		sql.append(new StringBuilder().append(" ").append(playerPlanPara.lID)
				.append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lDictID).append(" ,").toString());
		// A null sDict becomes SQL NULL; the other text values are concatenated directly, so a
		// null date field is written as the text 'null'.
		sql.append(playerPlanPara.sDict == null ? "NULL," : new StringBuilder().append("'")
				.append(StringUtils.escapeQuotes(playerPlanPara.sDict))
				.append("',").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lTotal).append(" ,").toString());
		sql.append(new StringBuilder().append(" ").append(playerPlanPara.lLearn)
				.append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lDayWord).append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lWordID).append(" ,").toString());
		sql.append(new StringBuilder().append(" ").append(playerPlanPara.lDay)
				.append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lAbility).append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.lRevise).append(" ,").toString());
		sql.append(new StringBuilder().append("'").append(playerPlanPara.dCrDate)
				.append("',").toString());
		sql.append(new StringBuilder().append("'").append(playerPlanPara.dMdDate)
				.append("',").toString());
		sql.append(new StringBuilder().append("'")
				.append(playerPlanPara.dLearnDate).append("',").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.bSyn ? 1 : 0).append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.bDel ? 1 : 0).append(" ,").toString());
		sql.append(new StringBuilder().append("'").append(playerPlanPara.lNo)
				.append("',").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.bUTF8 ? 1 : 0).append(" ,").toString());
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.bPlan4PC ? 1 : 0).append(" ,")
				.toString());
		// The last value ends with spaces instead of a comma so the ")" appended next closes the
		// list; adding a column means adding a comma here and keeping the column list and value
		// order aligned.
		sql.append(new StringBuilder().append(" ")
				.append(playerPlanPara.bPlan4Mobile ? 1 : 0).append("  ")
				.toString());

		sql.append(")");
		// Exceptions from execCppSql are not caught here and reach the caller.
		return SqliteHelper.execCppSql(sql.toString());
	}

	/**
	 * Returns null when no row has this lID or the query gives a null cursor.
	 */
	public static PlayerPlanPara findPlanById(int planId) {
		PlayerPlanPara playerPlanPara = null;
		CppSqliteCursor cursor = null;
		String sql = "SELECT * FROM player_plan_para WHERE lID=" + planId;
		try {
			cursor = SqliteHelper.queryCpp(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					playerPlanPara = new PlayerPlanPara();
					playerPlanPara.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return playerPlanPara;
	}

	/**
	 * -1 means no row matched; if several plans share the dictionary id, the first row the cursor
	 * returns is used.
	 */
	public static int findPlanIdByDictId(int dictId) {
		int planId = -1;
		CppSqliteCursor cursor = null;
		String sql = "SELECT lID FROM player_plan_para WHERE lDictID="
				+ dictId;
		try {
			cursor = SqliteHelper.queryCpp(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					planId = CommonUtil.getIntColumn(cursor, "lID");
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return planId;
	}

	/**
	 * Same lookup as findPlanIdByDictId but loads every column into a new object, and returns null
	 * instead of -1 when nothing matches.
	 */
	public static PlayerPlanPara findPlanByDictId(int dictId) {
		PlayerPlanPara playerPlanPara = null;
		CppSqliteCursor cursor = null;
		String sql = "SELECT * FROM player_plan_para WHERE lDictID=" + dictId;
		try {
			cursor = SqliteHelper.queryCpp(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					playerPlanPara = new PlayerPlanPara();
					playerPlanPara.LoadFormCursor(cursor);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return playerPlanPara;
	}

	/**
	 * Rewrites every column except lID, lDictID and sDict for the row whose lID equals para.lID;
	 * bSyn is recomputed from Oper_Source as in insertPlan and written back into para.
	 */
	public static int updatePlan(PlayerPlanPara para) {
		// 拼接update sql语句
		StringBuffer sql = new StringBuffer();

		// 拼接更新字段
		sql.append("update player_plan_para set ");
		sql.append("lTotal      = " + para.lTotal + " ,");
		sql.append("lLearn      = " + para.lLearn + " ,");
		sql.append("lDayWord    = " + para.lDayWord + " ,");
		sql.append("lWordID     = " + para.lWordID + " ,");
		sql.append("lDay        = " + para.lDay + " ,");
		sql.append("lAbility    = " + para.lAbility + " ,");
		sql.append("lRevise     = " + para.lRevise + " ,");
		sql.append("dCrDate     ='" + para.dCrDate + "',");
		sql.append("dMdDate     ='" + para.dMdDate + "',");
		sql.append("dLearnDate  ='" + para.dLearnDate + "',");
		para.bSyn = para.Oper_Source != OperSource.USER_OPER;
		sql.append(new StringBuilder().append("bSyn        = ")
				.append(para.bSyn ? 1 : 0).append(" ,").toString());
		sql.append(new StringBuilder().append("bDel        ='")
				.append(para.bDel ? 1 : 0).append("',").toString());
		sql.append("lNo         ='" + para.lNo + "',");
		sql.append(new StringBuilder().append("bUTF8       ='")
				.append(para.bUTF8 ? 1 : 0).append("',").toString());
		sql.append(new StringBuilder().append("bPlan4PC    ='")
				.append(para.bPlan4PC ? 1 : 0).append("',").toString());
		sql.append(new StringBuilder().append("bPlan4Mobile='")
				.append(para.bPlan4Mobile ? 1 : 0).append("' ").toString());
		// 拼接条件
		sql.append("where lID   = " + para.lID + "  ");

		return SqliteHelper.execCppSql(sql.toString());
	}

}
