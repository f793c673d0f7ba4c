/*
 * Reads and writes per-article rows of artcl_detail, keyed by iArtclID, through SqliteHelper's Cpp
 * calls. Article text is encrypted with AppState.keyBytes before it is stored and decrypted on
 * load, so updateArticleText and loadArticleText must use the same key. Write methods return the
 * SqliteHelper status, and resetAudio and clearArticleTexts treat 0 as success, or they return a
 * string resource id when an exception is caught.
 */
package com.nd.android.sparkenglish.database2;

import org.bouncycastle.crypto.CryptoException;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.util.ArrayList;

public final class ArticleDetailDao {

	public static int markArticleAudioDownloaded(int iArticleID) {
		// The error id is returned only if execCppSql throws; otherwise the status it returns
		// replaces it.
		int ret = R.string.insert_artcl_detail_error;

		try {

			ret = SqliteHelper.execCppSql(String.format(
					"update %s set bAudioFinishDown=%d where iArtclID=%d",
					"artcl_detail", 1, iArticleID));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int updateArticleText(int iArticleID, String sContent) {
		int ret = R.string.insert_artcl_detail_error;

		try {
			// Empty or null text is not encrypted and goes to the update as it is.
			if (!StringUtils.isEmpty(sContent)) {
				sContent = CommonUtil
						.encryptWithKey(AppState.keyBytes, sContent);
			}

			ret = SqliteHelper.execCppSql(String.format(
					"update %s set sArtclText='%s' where iArtclID=%d",
					"artcl_detail",
					StringUtils.escapeQuotes(sContent), iArticleID));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int loadArticleText(int iArticleID, StringBuffer sContent) {
		// The caller's buffer is cleared first, so it stays empty when no row or no text is found;
		// the method returns 0 in every case.
		sContent.delete(0, sContent.length());
		StringBuffer sql = new StringBuffer();
		sql.append("select sArtclText from artcl_detail where iArtclID=")
				.append(iArticleID);

		CppSqliteCursor cursor = SqliteHelper.queryCpp(sql.toString());
		try {
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				String sArtclText = cursor.getString(0);
				if (!StringUtils.isEmpty(sArtclText)) {
					try {
						sArtclText = CommonUtil.decryptWithKey(
								AppState.keyBytes, sArtclText);
					} catch (CryptoException e) {
						// 解密解密錯誤，直接顯示數據庫中取出的文本

						e.printStackTrace();
					}
					sContent.append(sArtclText);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}

		return 0;
	}

	public static int resetAudio(ArrayList<Integer> listArticleID) {
		int ret = 0;
		// Stops at the first nonzero status, so IDs after a failing one are left unchanged; an
		// empty list runs no SQL and returns 0.
		for (int i = 0; i < listArticleID.size() && ret == 0; i++) {
			ret = SqliteHelper.execCppSql(String.format(
					"update %s set bAudioFinishDown=%d where iArtclID=%d",
					"artcl_detail", 0, listArticleID.get(i)));
		}
		return ret;
	}

	public static int clearArticleTexts(ArrayList<Integer> listArticleID) {
		int ret = 0;
		if (listArticleID != null) {
			ret = R.string.delete_artcl_error;
			try {
				// All updates share one transaction, and commitTransaction receives the final
				// status, which is the error id if an exception was thrown. A null list skips the
				// transaction entirely and returns 0.
				SqliteHelper.beginCppTransaction();
				for (int i = 0; i < listArticleID.size(); i++) {
					ret = SqliteHelper.execCppSql(String.format(
							"update %s set sArtclText='' where iArtclID=%d",
							"artcl_detail", listArticleID.get(i)));
					if (ret != 0) {
						break;
					}
				}
			} catch (Exception e) {
				ret = R.string.insert_artcl_detail_error;
				e.printStackTrace();
			} finally {
				SqliteHelper.commitTransaction(ret);
			}
		}
		return ret;
	}

}
