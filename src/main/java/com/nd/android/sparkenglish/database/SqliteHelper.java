/*
 * Holds two static databases: a plain Android SQLiteDatabase on config.db and an encrypted
 * CppSqliteDatabase on a per-user business file. setContext must run before openConfig or
 * openBusinessDb, which create missing files from assets and return 0 or a string resource id for
 * the error. The Cpp-named statement, query and transaction methods work on the business database
 * and the others on config. Apart from queryCpp, which returns null, each method needs the
 * matching open call first, because only SQLException is caught.
 */
package com.nd.android.sparkenglish.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;
import com.nd.rj.common.encryptsqlite.CppSqliteDatabase;

import java.util.ArrayList;

public final class SqliteHelper {
	private static String tag = "SqliteHelper";
	public static Context appContext = null;
	private static CppSqliteDatabase cppDatabase = null;
	private static SQLiteDatabase sqliteDatabase = null;

	public static void setContext(Context context) {
		appContext = context;
	}

    public static int openConfig() {
		int ret = 0;
    	// On first run the parent directory of config.db may not exist yet, so it is made before
    	// the asset is copied into it.
    	if( !appContext.getDatabasePath("config.db").exists() ) {
    		int tmpstrid = R.string.create_config_db_error;
    		java.io.File fp = appContext.getDatabasePath("config.db");
    		String path = fp.getPath();
    		// Cutting the file name off the full path leaves the directory with its trailing
    		// separator.
    		String _path = path.substring(0, path.length() - "config.db".length());
    		java.io.File filedir = new java.io.File(_path);
    		if( !filedir.exists() ) { //文件夹不存在
    			filedir.mkdir();
    		}
    		if( CommonUtils.copyAssetToFile("dat/config.dat", fp) ) {
    			tmpstrid = 0;
    		}
    		ret = tmpstrid;
    		// The database is opened even if the copy failed, so ret can report an error while the
    		// handle is still set.
    		sqliteDatabase = appContext.openOrCreateDatabase("config.db", Context.MODE_PRIVATE, null);
    	} else {
			sqliteDatabase = appContext.openOrCreateDatabase("config.db", Context.MODE_PRIVATE, null);
    	}
    	return ret;
    }
    
	public static void close() {
		// Handles are closed but their fields keep the references.
		if( cppDatabase!=null ) {
			cppDatabase.CloseDB();
		}    	
		if( sqliteDatabase!=null ) {
			sqliteDatabase.close();
		} 
	}
    	
	public static int openBusinessDb(String extName) { 
		int ret = 0;
		if(cppDatabase != null) {
			cppDatabase.CloseDB();
		}
		// The extension fills the %s, so "42" gives business_42.db; without a user id an existing
		// business_.db is renamed to it.
		String fileName = String.format("business_%s.db", extName);
		java.io.File fp = appContext.getDatabasePath(fileName); 
		if( !fp.exists() ) {
			if( StringUtils.isEmpty(AppState.userInfo.USER_ID) ) {
				String oldname = String.format("business_%s.db", "");
				java.io.File fp2 = appContext.getDatabasePath(oldname); 
				if( fp2.exists() ) {
					fp2.renameTo(fp);
				}
			}
			if( !fp.exists() ) {
				fp = appContext.getDatabasePath(fileName);
				// An error is reported when the asset copy fails.
				if( fp.exists() || !CommonUtils.copyAssetToFile("dat/business.dat", fp) ) {
					ret = R.string.create_business_db_error;
				}
			}
		}
		if( ret==0 ) {
			// The handle is created only when the file is present, and the encrypted library keeps
			// its temporary files under the app base directory.
			cppDatabase = new CppSqliteDatabase(fp.getAbsolutePath(), "BUSINESS_DB_KEY_PLACEHOLDER");
			cppDatabase.SetTmpFilePath(CommonUtils.getBaseDirectory()); 
		}
		return ret;
	}

    //ret == 0 ok; else fail
	public static int execCppSql(String sqlcmd) {
		int ret = 0;
		try {
			ret = cppDatabase.ExecSql(sqlcmd);
		}
		catch (SQLException e) {
			Log.v(tag, e.getMessage() + " sqlcmd=" + sqlcmd);
			e.printStackTrace();
			ret = R.string.exec_sql_error;						
		}
		// A status of 10 from ExecSql is counted as success along with 0, other statuses pass
		// through, and a caught SQLException becomes exec_sql_error.
		if(ret==10) ret = 0;
		return ret;
	}

	public static int execSql(String sqlcmd) {
		int ret = 0;
		try {
			// Runs on config.db and returns 0 or exec_sql_error, logging the failing statement.
			sqliteDatabase.execSQL(sqlcmd);
		}
		catch (SQLException e) {
			Log.v(tag, e.getMessage() + " sqlcmd=" + sqlcmd);
			ret = R.string.exec_sql_error;						
		}
		return ret;
	}
    //sqlcmdlist, List<String>
	public static int execCppSqlList(ArrayList sqlcmdlist) {
		int ret = 0;
		try {
			int cnt = sqlcmdlist.size();
			for( int i=0; i<cnt; i++ ) {
				String sqlcmd = (String)sqlcmdlist.get(i);
				// Status codes from ExecSql are ignored here; only a thrown SQLException gives an
				// error, and statements run before it stay applied unless a rollback follows.
				cppDatabase.ExecSql(sqlcmd);
			}
		}
		catch (SQLException e) {
			Log.v(tag, e.getMessage());
			e.printStackTrace();
			ret = R.string.exec_sql_error;						
		}
		return ret;
	}
	public static int execSqlList(ArrayList sqlcmdlist) {
		int ret = 0;
		try {
			int cnt = sqlcmdlist.size();
			for( int i=0; i<cnt; i++ ) {
				String sqlcmd = (String)sqlcmdlist.get(i);
				// Stops at the first failing statement and returns its error code.
				ret = execSql(sqlcmd);
				if( ret!=0 ) break;
			}
		}
		catch (SQLException e) {
			Log.v(tag, e.getMessage());
			e.printStackTrace();
			ret = R.string.exec_sql_error;						
		}
		return ret;
	}
	
	public static Cursor rawQuery(String sqlcmd) {
    	Cursor cur=null;
    	try {
			// An SQLException is logged and gives a null cursor.
			cur = sqliteDatabase.rawQuery(sqlcmd, null);
    	}
    	catch (SQLException e) {
			Log.v(tag, e.getMessage() + " sqlcmd=" + sqlcmd);
    	}
        return cur;			
	}
	
	public static CppSqliteCursor queryCpp(String sqlcmd) {
    	try {
			// A status of 0 means a result set is ready; a missing handle or any thrown exception
			// leads to null.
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

	public static void beginCppTransaction() {
		try {
			cppDatabase.BeginTransaction();
		}
    	catch (SQLException e) {
			Log.v(tag, e.getMessage() + " BeginTransaction");
			e.printStackTrace();
    	}
	}

	public static void commitTransaction(int faillr) {
		// A nonzero code is passed as a rollback to CommitTrans, and 0 commits what
		// beginCppTransaction started.
		boolean isroll = (faillr!=0);
		try {
			cppDatabase.CommitTrans(isroll);
		}
    	catch (SQLException e) {
			Log.v(tag, e.getMessage() + " CommitTrans");
			e.printStackTrace();
    	}		
	}
	
	public static void beginTransaction() {
		// A begin while a transaction is already open is ignored, and endTransaction(false) later
		// commits it.
		if( !sqliteDatabase.inTransaction() )
			sqliteDatabase.beginTransaction();
	}
	
	public static void endTransaction(boolean isroll) {
		if( sqliteDatabase.inTransaction() ) {
			// With isroll true the success mark is skipped, so Android rolls back on
			// endTransaction.
			if( !isroll ) {
				sqliteDatabase.setTransactionSuccessful();
			}
			sqliteDatabase.endTransaction();
		}
	}
}
