/*
 * Maintains the listen_paper table of listening test papers in the database behind
 * DatabaseManager. Lists of ListenPaper are written in one of two ways: an unconditional replace,
 * or a check per paper that chooses update or insert and reports which papers already existed.
 * Lookups return a single value and fall back to 0 or "" when no row matches. The write methods
 * return 0 on success and the R.string.operate_database_error resource id on any exception.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.ListenPaper;

import java.util.ArrayList;

/**
 * 试卷DAO
 */
public final class ListenPaperDao {

	/**
	 * 试卷中单元数
	 */
	public static int getSubjectCount(int paperId) {
		// Returns 0 when the paper id is not present.
		String sql = String.format("select iSubjectCnt from %s where iPaperID=%d", "listen_paper", paperId);
		Cursor cursor = null;
		int iSubjectCnt = 0;
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				iSubjectCnt = cursor.getInt(0);
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}

		return iSubjectCnt;
	}
	
	/**
	 * 替换试卷
	 */
	public static int replacePapers(ArrayList<ListenPaper> papers){
		try {
			String sql;
			// Each paper runs as its own statement with no transaction, so an exception part way
			// through leaves the earlier papers written.
			for (int i = 0; i < papers.size(); i++) {
				ListenPaper paper = papers.get(i);

				// replace into deletes any row with a conflicting key and inserts the new one, so
				// every column takes its value from the entity.
				sql = String.format("replace into %s(iPaperID, sName, iGrade, iType, iDifficult, bIsPaper, dModDate," 
						+"bDel, foolish, iSubjectCnt, iSDCnt, iLDCnt, iSPCnt, iCDCnt) " 
						+"values(%d,'%s',%d,%d,%d,%d,'%s',%d,%d,%d,%d,%d,%d,%d)", 
						"listen_paper", 
						paper.iPaperID, 
						StringUtils.escapeQuotes(paper.sName), 
						paper.iGrade, 
						paper.iType, 
						paper.iDifficult, 
						paper.bIsPaper, 
						paper.dModDate, 
						paper.bDel, 
						paper.foolish, 
						paper.iSubjectCnt, 
						paper.iSDCnt,
						paper.iLDCnt,
						paper.iSPCnt,
						paper.iCDCnt);						
				DatabaseManager.execSql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return R.string.operate_database_error;
		}
		
		return 0;		
	}
	
	/**
	 * 存储Papers
	 */
	public static int saveOrUpdatePapers(ArrayList<ListenPaper> papers, ArrayList<ListenPaper> historyPapers) {
		try {
			Cursor cursor;
			String sql;
			// historyPapers is an output list: it is cleared first and then receives each paper
			// whose id already had a row.
			historyPapers.clear();
			for (int i = 0; i < papers.size(); i++) {
				ListenPaper paper = papers.get(i);

				// Existence is checked with a separate query for each paper. For example, with
				// papers 5 and 7 where only 5 is stored, 5 gets an update and goes into
				// historyPapers, while 7 gets an insert.
				cursor = DatabaseManager.rawQuery(String.format("select * from %s where iPaperID=%d", "listen_paper", paper.iPaperID));
				if ((cursor != null) && (cursor.getCount() > 0)) {
					sql = String.format("update %s set sName='%s', iGrade=%d, iType=%d, iDifficult=%d," 
							+ "bIsPaper=%d, dModDate='%s', bDel=%d, foolish=%d, iSubjectCnt=%d," 
							+ " iSDCnt=%d, iLDCnt=%d, iSPCnt=%d, iCDCnt=%d where iPaperID=%d", 
							"listen_paper", 
							StringUtils.escapeQuotes(paper.sName), 
							paper.iGrade, paper.iType, 
							paper.iDifficult, 
							paper.bIsPaper, 
							paper.dModDate, 
							paper.bDel, 
							paper.foolish, 
							paper.iSubjectCnt, 
							paper.iSDCnt,
							paper.iLDCnt,
							paper.iSPCnt,
							paper.iCDCnt,
							paper.iPaperID);
					historyPapers.add(paper);
				} else {
					sql = String.format("insert into %s(iPaperID, sName, iGrade, iType, iDifficult, bIsPaper, dModDate," 
							+"bDel, foolish, iSubjectCnt, iSDCnt, iLDCnt, iSPCnt, iCDCnt) " 
							+"values(%d,'%s',%d,%d,%d,%d,'%s',%d,%d,%d,%d,%d,%d,%d)", 
							"listen_paper", 
							paper.iPaperID, 
							StringUtils.escapeQuotes(paper.sName), 
							paper.iGrade, 
							paper.iType, 
							paper.iDifficult, 
							paper.bIsPaper, 
							paper.dModDate, 
							paper.bDel, 
							paper.foolish, 
							paper.iSubjectCnt, 
							paper.iSDCnt,
							paper.iLDCnt,
							paper.iSPCnt,
							paper.iCDCnt);						
				}
				// The cursor is closed before the write, so only one cursor per paper is open at a
				// time.
				CommonUtil.closeCursor(cursor);
				DatabaseManager.execSql(sql);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return R.string.operate_database_error;
		}
		return 0;
	}

	/**
	 * 得到最新修改日期
	 */
	public static String getLatestModDate(int nPaperType) {
		// The filter compares iGrade with the argument, so the value passed is matched as a grade.
		String sql = String.format("select max(dModDate) from %s where iGrade=%d", "listen_paper", nPaperType);

		String dModDate = "";
		Cursor cursor = null;
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if ((cursor != null) && (cursor.getCount() > 0)) {
				cursor.moveToFirst();
				// max() over no matching rows still returns one row with a null value, which is
				// mapped to "" here. For example, a grade with no papers gives "".
				dModDate = (cursor.getString(0) == null) ? "" : cursor.getString(0);
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}

		return dModDate;
	}
}
