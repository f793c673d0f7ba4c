/*
 * Persists player_listen_special_subject rows. Each row holds an answer sUserAns for an iSubjectID
 * within an iPaperID, plus a bSyn sync flag. Writes use replace into with booleans stored as 1 or
 * 0, and reads map rows through LoadFormCursor. For syncing, loadUnsyncedPapers gathers every
 * subject of any paper that still has an unsynced subject, and markAllSynced then flags all rows
 * as synced. Exceptions are swallowed, so writers return the operate_database_error resource id
 * and readers return null.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.PlayerListenSpecialSubject;

import java.util.ArrayList;

public final class PlayerListenSpecialSubjectDao {
	/**
	 * 教你听的试题信息
	 * @param playerListenSpecialSubject
	 */
	public static int insert(final PlayerListenSpecialSubject playerListenSpecialSubject) {
		int nResult = R.string.operate_database_error;
		final String strNewUserAns = StringUtils.escapeQuotes(playerListenSpecialSubject.sUserAns);
		try {
			String sql = String.format("replace into %s" +
					"(iSubjectID,sUserAns,iPaperID,bSyn) " +
					"values(%d, '%s', %d, %d)",
					"player_listen_special_subject",
					playerListenSpecialSubject.iSubjectID,
					strNewUserAns,
					playerListenSpecialSubject.iPaperID,
					playerListenSpecialSubject.bSyn?1:0).toString();
			nResult = DatabaseManager.execSql(sql);
		} catch (Exception e) {
		}
		return nResult;
	}
	
	/**
	 * 教你听考试
	 * 保存题目下载信息
	 * @param listPlayerListenSpecialSubject
	 */
	public static int saveSubjects(final ArrayList<PlayerListenSpecialSubject> listPlayerListenSpecialSubject) {
		int nResult = R.string.operate_database_error;
		
		try {
			// Each row is written separately with no transaction, and the execSql results are
			// ignored; 0 is returned only if no exception occurred.
			for (int i = 0; i < listPlayerListenSpecialSubject.size(); i++){
				PlayerListenSpecialSubject pls = listPlayerListenSpecialSubject.get(i);
				DatabaseManager.execSql(String.format("replace into %s" +
						"(iSubjectID, sUserAns, iPaperID, bSyn) " +
						"values(%d, '%s', %d, %d)",
						"player_listen_special_subject",
						pls.iSubjectID,
						StringUtils.escapeQuotes(pls.sUserAns),
						pls.iPaperID,
						pls.bSyn?1:0));
			}
			return 0;
		} catch (Exception e) {
		}
		return nResult;
	}
	
	/**
	 * 教你听考试题
	 * 装载试题信息
	 * @param iSubjectID  试题ID
	 */
	public static PlayerListenSpecialSubject loadSubject(final int iSubjectID) {
		Cursor cursor = null;
		PlayerListenSpecialSubject subject = null;
		// Only the first matching row is loaded; null means the subject has no stored row.
		String sql = String.format("SELECT * FROM %s WHERE iSubjectID=%d", "player_listen_special_subject", iSubjectID);
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				subject = new PlayerListenSpecialSubject();
				subject.LoadFormCursor(cursor);
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			CommonUtil.closeCursor(cursor);
		}
		return subject;
	}
	
	/**
	 * 教你听 考试
	 * 获取未同步的试卷帮助类
	 */
	public static ArrayList<PlayerListenSpecialSubject> loadUnsyncedPapers() {
		ArrayList<PlayerListenSpecialSubject> arrRet = null;
		// First pass: group by yields each distinct iPaperID once.
		String sql = String.format("select iPaperID from %s group by iPaperID", "player_listen_special_subject");
		try {
			Cursor cursor1 = null;
			ArrayList<Integer> listiPaperID = null;
			try {
				cursor1 = DatabaseManager.rawQuery(sql);
				if (cursor1 != null && cursor1.getCount() > 0) {
					listiPaperID = new ArrayList<Integer>();
					cursor1.moveToFirst();
					while (!cursor1.isAfterLast()) {
						listiPaperID.add(cursor1.getInt(0));
						cursor1.moveToNext();
					}
				}
			}
			finally
			{
				CommonUtil.closeCursor(cursor1);
			}
			// Each paper takes two queries: one checks whether any of its rows has bSyn=0, and one
			// loads all of its rows, synced or not, so whole papers are returned.
			for (int i = 0; i < listiPaperID.size(); i++){
				String sql2 = String.format("select * from %s where iPaperID=%d and bSyn=0", "player_listen_special_subject", listiPaperID.get(i));
				try {
					cursor1 = DatabaseManager.rawQuery(sql2);
					if (cursor1 == null || cursor1.getCount() <= 0) {
						// 该试卷没有未同步的题目，跳过
						continue;
					}
				}
				finally
				{
					// The continue inside the try still runs this finally block, so the check
					// cursor is closed before the next paper.
					CommonUtil.closeCursor(cursor1);
				}
				sql2 = String.format("select * from %s where iPaperID=%d", "player_listen_special_subject", listiPaperID.get(i));
				try {
					cursor1 = DatabaseManager.rawQuery(sql2);
					// Example: paper 7 with subject 1 (bSyn=1) and subject 2 (bSyn=0) adds both
					// subjects, while paper 8 with every row synced adds none.
					if (cursor1 != null && cursor1.getCount() > 0) {
						// 每份含未同步题目的试卷都加入结果
						if (arrRet == null)
							arrRet = new ArrayList<PlayerListenSpecialSubject>();
						cursor1.moveToFirst();
						while (!cursor1.isAfterLast()) {
							PlayerListenSpecialSubject pss = new PlayerListenSpecialSubject();
							pss.LoadFormCursor(cursor1);
							arrRet.add(pss);
							cursor1.moveToNext();
						}
					}
				}
				finally
				{
					CommonUtil.closeCursor(cursor1);
				}
			}
		}
		catch(Exception e)
		{
		}
		// arrRet stays null when no paper qualifies or when the first query throws; entries added
		// before a later exception are returned as they are.
		return arrRet;
	}

	/**
	 * 教你听 考试
	 * 设置所有试卷的同步信息为完整
	 */
	public static int markAllSynced() {
		int nResult = R.string.operate_database_error;
		try {
			// Every row is flagged, including any written after loadUnsyncedPapers ran.
			String sql = String.format("update %s set bSyn = 1", "player_listen_special_subject");
			nResult = DatabaseManager.execSql(sql);
		}
		catch(Exception e)
		{
		}
		return nResult;
	}
}
