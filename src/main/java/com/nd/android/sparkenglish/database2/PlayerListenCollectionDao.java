/*
 * Stores and reads player_listen_collection rows, looked up by iSubjectID, and tracks through the
 * bSyn flag which rows still need syncing. Writes use replace into, so a row that clashes on a
 * unique key is overwritten, and booleans are stored as 1 or 0. In a sync cycle,
 * loadUnsyncedCollections reads the rows with bSyn=0, and afterwards markAllSynced sets bSyn to 1
 * on every row. Exceptions are swallowed: writers then return the operate_database_error resource
 * id and readers return null.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.PlayerListenCollection;

import java.util.ArrayList;

public final class PlayerListenCollectionDao {

	/**
	 * Returns whatever execSql reports, or the operate_database_error id if building or running
	 * the statement throws.
	 */
	public static int insert(final PlayerListenCollection collection) {
		int nResult = R.string.operate_database_error;
		try {
			String sql = String.format("replace into %s" +
					"(iSubjectID,sQuestionID,dModDate,iType,bSyn,bdel,iPaperID,iGrade,iDifficult) " +
					"values(%d, '%s', '%s', %d, %d, %d, %d, %d, %d)",
					"player_listen_collection",
					collection.iSubjectID,
					StringUtils.escapeQuotes(collection.sQuestionID),
					collection.dModDate,
					collection.iType,
					collection.bSyn?1:0,
					collection.bDel?1:0,
					collection.iPaperID,
					collection.iGrade,
					collection.iDifficult).toString();
			nResult = DatabaseManager.execSql(sql);
		} catch (Exception e) {
		}
		return nResult;
	}
	
	/**
	 * 保存收藏信息
	 * @param listPlayerListenCollection
	 */
	public static int saveCollections(final ArrayList<PlayerListenCollection> listPlayerListenCollection) {
		int nResult = R.string.operate_database_error;
		try {
			// The execSql results are not checked, and 0 is returned once every statement has run
			// without throwing; rows written before an exception stay in the table.
			for (int i = 0; i < listPlayerListenCollection.size(); i++){
				PlayerListenCollection plc = listPlayerListenCollection.get(i);
				DatabaseManager.execSql(
						String.format("replace into %s" +
								"(iSubjectID, sQuestionID, dModDate, iType, bSyn, bDel,iPaperID,iGrade,iDifficult)" +
								"values(%d, '%s', '%s', %d, %d, %d, %d, %d, %d)",
							"player_listen_collection",
							plc.iSubjectID,
							StringUtils.escapeQuotes(plc.sQuestionID),
							plc.dModDate,
							plc.iType,
							plc.bSyn?1:0,
							plc.bDel?1:0,
							plc.iPaperID,
							plc.iGrade,
							plc.iDifficult));
			}
			return 0;
		} catch (Exception e) {
		}
		return nResult;
	}
	
	public static PlayerListenCollection loadCollection(final int iSubjectID) {
		PlayerListenCollection collection = null;
		Cursor cursor = null;
		// Only bDel is selected, so the returned object has bDel set and all its other fields left
		// at their defaults; null means there is no row for that subject.
		String sql = String.format("select bDel from %s where iSubjectID=%d", "player_listen_collection", iSubjectID);
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				collection = new PlayerListenCollection();
				collection.bDel = cursor.getInt(0) == 0 ? false : true;
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			CommonUtil.closeCursor(cursor);
		}
		return collection;
	}
	
	/**
	 *  获取未同步的收藏信息帮助类
	 */
	public static ArrayList<PlayerListenCollection> loadUnsyncedCollections() {
		ArrayList<PlayerListenCollection> listPlayerListenCollection = null;
		Cursor cursor = null;
		String sql = String.format("select * from %s where bSyn=0", "player_listen_collection");
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if (cursor != null && cursor.getCount() > 0) {
				listPlayerListenCollection = new ArrayList<PlayerListenCollection>();
				cursor.moveToFirst();
				// Each unsynced row is mapped with LoadFormCursor; an empty result returns null,
				// not an empty list.
				while (!cursor.isAfterLast()) {
					PlayerListenCollection plc = new PlayerListenCollection();
					plc.LoadFormCursor(cursor);
					listPlayerListenCollection.add(plc);
					cursor.moveToNext();
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			CommonUtil.closeCursor(cursor);
		}
		return listPlayerListenCollection;
	}
	
	/**
	 *  教你听 收藏
	 *  设置所有收藏为已同步
	 */
	public static int markAllSynced() {
		int nResult = R.string.operate_database_error;
		try {
			// There is no WHERE clause, so rows added after loadUnsyncedCollections ran are marked
			// synced as well.
			String sql = String.format("update %s set bSyn = 1", "player_listen_collection");
			nResult = DatabaseManager.execSql(sql);
		}
		catch(Exception e)
		{
		}
		return nResult;
	}
}
