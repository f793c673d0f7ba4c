/*
 * Writes and removes example sentences in dict_example through the encrypted SQLite helper. Both
 * the sentence and its translation are stored encrypted with the shared AppState key bytes.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.DictExample;

import org.bouncycastle.crypto.CryptoException;

/**
 * “例句”DAO
 */
public final class DictExampleDao {
	
	/**
	 * 按单词删除
	 */
	public static int deleteByWord(int wordId) {
		// Removes every example row for the word id and returns whatever execCppSql reports.
		return SqliteHelper.execCppSql("delete from dict_example where lWordID=" + wordId);
	}

	/**
	 * 插入例句
	 */
	public static int insert(DictExample e) {
		StringBuffer sb = new StringBuffer();
		sb.append("insert into dict_example(");
		sb.append("lWordID, sExample, sExampleTran) ");
		try {
			// Both text columns are encrypted with AppState.keyBytes before being quoted, so
			// anything that reads them needs the same key to decrypt.
			sb.append("values(" + e.lWordID + ", '" + CommonUtil.encryptWithKey(AppState.keyBytes, e.sExample) + "',");
			sb.append(" '" + CommonUtil.encryptWithKey(AppState.keyBytes, e.sExampleTran) + "')");
		} catch (CryptoException e1) {
			e1.printStackTrace();
		}
		
		
		return SqliteHelper.execCppSql(sb.toString());
	}
}
