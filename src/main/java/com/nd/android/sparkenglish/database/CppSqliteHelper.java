/*
 * Keeps one static handle to an encrypted SQLite file through CppSqliteDatabase. openDb or
 * reopenDb replaces any open handle, queryCpp runs a query on it, resetKey changes its key and
 * closeDb releases it. Open and key methods return 0 on success or an Android string resource id
 * for the error.
 */
package com.nd.android.sparkenglish.database;

import android.util.Log;

import com.nd.android.sparkenglish.R;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;
import com.nd.rj.common.encryptsqlite.CppSqliteDatabase;

import java.io.File;

public final class CppSqliteHelper {
	private static CppSqliteDatabase cppDatabase = null;
	private static String tag = "CppSqliteHelper";
	private static String dbKey = "";

	public static int openDb(String dbfile, String dbkey) {
		int nRet = 0;
		// Any open file is closed first, so at most one database is held; after a failed open the
		// handle stays null.
		if(cppDatabase != null && cppDatabase.IsOpen()) {
			cppDatabase.CloseDB();
		}
		cppDatabase = null;
		if(!new File(dbfile).exists()) {
			return R.string.dict_file_not_exists;			
		} else {
			cppDatabase = new CppSqliteDatabase(dbfile, dbkey);
			if(!cppDatabase.IsOpen()) {
				nRet = R.string.open_book_db_error;
				Log.v("CppSqliteHelper.OpenDB1()", " return = " + nRet + " "
						+ " dbfile = " + dbfile);					
				cppDatabase = null;
			}
		}
		return nRet;
	}
	
	/*
	 * 重新打开数据库
	 * @param dbfile
	 * @param dbkey
	 * @return 是否打开成功的错误号码
	 * */
	public static int reopenDb(String dbfile, String dbkey) {
		return openDb(dbfile, dbkey);			
	}

	public static CppSqliteCursor queryCpp(String sqlcmd) {
    	try {
			// A status of 0 means the query produced results; with no open database the null
			// handle throws inside the try and null is returned.
			if( cppDatabase.QuerySql(sqlcmd) == 0 )
			{
		    	return new CppSqliteCursor(cppDatabase);
			}
    	}
    	catch (Exception e) {
			Log.v(tag, e.getMessage() + " sqlcmd=" + sqlcmd);
			e.printStackTrace();
    	}
    	return null;		
	}
	
	/*
	 * 关闭数据库实例
	 * */
	public static void closeDb() {
		CppSqliteHelper.dbKey = "";
		// The handle is cleared only when it was still open.
		if(cppDatabase != null && cppDatabase.IsOpen()) {
			cppDatabase.CloseDB();
			cppDatabase = null;
		}		
	}

	public static int resetKey(String newkey) {
		// Any nonzero status from ResetKey becomes reset_db_key_error; an open database is
		// required.
		int ret = cppDatabase.ResetKey(newkey);
		if( ret != 0 ) return R.string.reset_db_key_error;
		return ret;
	}
}
