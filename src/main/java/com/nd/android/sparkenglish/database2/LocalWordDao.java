/*
 * Stores and reads rows of the local_new_word table by building SQL text and running it through
 * SqliteHelper's Cpp path. The explanation text is encrypted with AppState.keyBytes when written,
 * and findWord decrypts it with the same key after loading a row. insertWord and updateWord both
 * set the bSyn flag from the word's operation source before writing. insertWord also takes the
 * next free lWordID from MaxIdQuery.
 */
package com.nd.android.sparkenglish.database2;

import org.bouncycastle.crypto.CryptoException;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.LocalWord;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

public final class LocalWordDao {
    public static int insertWord(LocalWord word)
    {
        // bSyn is 0 only for changes whose Oper_Source is USER_OPER; a word from any other source
        // is written with bSyn 1.
        word.bSyn = (word.Oper_Source != OperSource.USER_OPER);
        // The new id is written back into the caller's object, so after insertWord returns,
        // word.lWordID is the id of the stored row and can be passed to updateWord.
        word.lWordID = MaxIdQuery.nextMaxId("local_new_word", "lWordID");

        // The fifteen column names listed here must stay in the same order as the fifteen values
        // appended below, because the insert matches them by position.
        StringBuffer sql = new StringBuffer();
        sql.append("insert into local_new_word(");
        sql.append("lWordID       ,"); // 0
        sql.append("lDictID       ,"); // 1
        sql.append("sWord         ,"); // 2
        sql.append("lUnit         ,");
        sql.append("xAnton        ,");
        sql.append("sLangType     ,");
        sql.append("sPron         ,");
        sql.append("xExplain      ,");
        sql.append("sAddWordDate  ,");
        sql.append("sStudyDate    ,");
        sql.append("lLevel        ,");
        sql.append("lErrorCount   ,");
        sql.append("bSyn          ,");
        sql.append("bDel          ,");
        sql.append("bUtf8          ");
        sql.append(")");

        sql.append("values(");
        sql.append(" " + word.lWordID + " ,");
        sql.append(" " + word.lDictID + " ,");
        // escapeQuotes is applied to the free-text fields sWord, xAnton and sPron so that a quote
        // inside them does not end the SQL literal.
        sql.append("'" + StringUtils.escapeQuotes(word.sWord) + "',");
        sql.append(" " + word.lUnit + " ,");
        sql.append("'" + StringUtils.escapeQuotes(word.xAnton) + "',");
        sql.append("'" + word.sLangType + "',");
        sql.append("'" + StringUtils.escapeQuotes(word.sPron) + "',");
        // An empty explanation is stored as '' without being encrypted, while any non-empty text
        // is stored as ciphertext.
        if (!StringUtils.isEmpty(word.xExplain))
        {
            try {
				String expain = CommonUtil.encryptWithKey(AppState.keyBytes, word.xExplain);
				sql.append("'" + expain + "',");
			} catch (CryptoException e) {
				e.printStackTrace();
			}
        } else {
            sql.append("'',");
        }

        sql.append("'" + word.sAddWordDate + "',");
        sql.append("'" + word.sStudyDate + "',");
        sql.append(" " + word.lLevel + " ,");
        sql.append(" " + word.lErrorCount + " ,");
        // Booleans are stored as the integers 1 and 0, and LoadFormCursor reads them back from
        // those columns.
        sql.append(" " + (word.bSyn ? 1 : 0) + " ,");
        sql.append(" " + (word.bDel ? 1 : 0) + " ,");
        sql.append(" " + (word.bUTF8 ? 1 : 0) + "  ");
        sql.append(")");

        // The result of execCppSql is passed back to the caller unchanged.
        return SqliteHelper.execCppSql(sql.toString());
    }

    /**
     * Returns null when no row matches the dictionary id and word; when several rows match, only
     * the first is loaded.
     */
    public static LocalWord findWord(int nDictID, String sWord)
    {
        LocalWord word = null;
        CppSqliteCursor cursor = SqliteHelper.queryCpp("select * from local_new_word where lDictID = " + nDictID
                + "  and sWord = '" + StringUtils.escapeQuotes(sWord) + "'");
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                word = new LocalWord();
                word.LoadFormCursor(cursor);
                try {
    				// If decryption throws, the assignment is skipped and xExplain keeps the raw
    				// value that LoadFormCursor read from the column.
    				word.xExplain = CommonUtil.decryptWithKey(AppState.keyBytes, word.xExplain);
    			} catch (CryptoException e) {
    				e.printStackTrace();
    			}
            }
        }
        finally {
            // The cursor is closed on every path, including when loading or decryption throws.
            CommonUtil.closeCursor(cursor);
        }

        return word;
    }

    /**
     * Finds the row by word.lWordID, so the id must already be set, for example by insertWord or
     * findWord. Every column except lWordID and sWord is rewritten. Unlike insertWord, the
     * explanation is passed to encryptWithKey even when it is empty.
     */
    static public int updateWord(LocalWord word)
    {
        word.bSyn = (word.Oper_Source != OperSource.USER_OPER);

        StringBuffer sql = new StringBuffer();
        sql.append("update local_new_word set ");
        sql.append("lDictID       = " + word.lDictID + " ,");
        sql.append("lUnit         = " + word.lUnit + " ,");
        sql.append("xAnton        ='" + StringUtils.escapeQuotes(word.xAnton) + "',");
        sql.append("sLangType     ='" + word.sLangType + "',");
        sql.append("sPron         ='" + StringUtils.escapeQuotes(word.sPron) + "',");
        try {
        	String expain = CommonUtil.encryptWithKey(AppState.keyBytes, word.xExplain);
            sql.append("xExplain      ='" + expain + "',");
		} catch (CryptoException e) {
			e.printStackTrace();
		}
        sql.append("sAddWordDate  ='" + word.sAddWordDate + "',");
        sql.append("sStudyDate    ='" + word.sStudyDate + "',");
        sql.append("lLevel        = " + word.lLevel + " ,");
        sql.append("lErrorCount   = " + word.lErrorCount + " ,");
        sql.append("bSyn          = " + (word.bSyn ? 1 : 0) + " ,");
        sql.append("bDel          = " + (word.bDel ? 1 : 0) + " ,");
        sql.append("bUtf8         = " + (word.bUTF8 ? 1 : 0) + "  ");
        sql.append(" where lWordID = " + word.lWordID + " ");

        return SqliteHelper.execCppSql(sql.toString());
    }
}
