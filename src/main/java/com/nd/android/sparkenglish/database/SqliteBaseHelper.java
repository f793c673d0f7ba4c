/*
 * Wraps one Android SQLiteDatabase per instance, opened by openDatabase from a name-based file. A
 * missing file is first taken from an older file built with an empty name, then copied from an
 * asset. Statement methods return 0 or exec_sql_error as a string resource id, and queries return
 * null when nothing is open. beginTransaction and endTransaction are meant as a pair in which a
 * result of 0 commits; setContext must come before openDatabase.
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

import java.util.ArrayList;

public final class SqliteBaseHelper {
	private Context context;
	private SQLiteDatabase database = null;
	private static String tag = "SqliteBaseFunc";
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void close() {
		if(database != null) {
			database.close();
			database = null;
		} 
	}

	public int openDatabase(String name, String dbnameformat, String assetName) {
		int res = 0;
		if(database != null) {
			database.close();
			database = null;
		}
		// The name fills the %s in the format, so "foolish_%s.db" with "42" gives foolish_42.db.
		String fileName = String.format(dbnameformat, name);
		java.io.File fp = context.getDatabasePath(fileName); 
		if( !fp.exists() ) {
			// Only when no user id is set is the file built with an empty name, such as
			// foolish_.db, renamed to the requested one.
			if( StringUtils.isEmpty(AppState.userInfo.USER_ID) ) {
				String oldname = String.format(dbnameformat, "");
				java.io.File fp2 = context.getDatabasePath(oldname); 
				if( fp2.exists() ) {
					fp2.renameTo(fp);
				}
			}
			if( !fp.exists() ) {
				// The error is set first and cleared only when the asset copy succeeds.
				res = R.string.create_business_db_error;
				fp = context.getDatabasePath(fileName);
				if( !fp.exists() && CommonUtils.copyAssetToFile(assetName, fp) ) {
						res = 0;
				}
			}
		}
		
		// On any error the database stays null, so later statements return exec_sql_error and
		// queries return null.
		if (res == 0) {
			database = context.openOrCreateDatabase(fileName, Context.MODE_PRIVATE, null);
		}
		return res;
	}
	
	public int execSql(String sql) {
		int ret = R.string.exec_sql_error;
		if (database != null) {
			try {
				database.execSQL(sql);
				ret = 0;
			} catch (SQLException e) {
				Log.v(tag, e.getMessage() + " sqlcmd=" + sql);
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public int execBatch(ArrayList sqlList) {
		int ret = R.string.exec_sql_error;
		if (database != null) {
			try {
				int cnt = sqlList.size();
				// Statements run in order and the first SQLException stops the rest; earlier ones
				// stay applied unless a transaction is rolled back.
				for (int i = 0; i < cnt; i++) {
					String sqlcmd = (String) sqlList.get(i);
					database.execSQL(sqlcmd);
				}
				ret = 0;
			} catch (SQLException e) {
				Log.v(tag, e.getMessage());
				e.printStackTrace();
				ret = R.string.exec_sql_error;
			}
		}
		return ret;
	}
	
	public void beginTransaction() {
		if(database != null) {
			// A begin while a transaction is already open is ignored, so this helper never nests
			// transactions.
			if( !database.inTransaction() )
			database.beginTransaction();
		}
	}
	
	public void endTransaction(int res) {
		if(database != null) {
			if( database.inTransaction() ) {
				// Without setTransactionSuccessful, Android rolls the transaction back when it
				// ends.
				if (res == 0) {
					database.setTransactionSuccessful();
				}
				database.endTransaction();
			}
		}		
	}

	public Cursor rawQuery(String sqlcmd, String[] args) {
		return database == null ? null : database.rawQuery(sqlcmd, args);
	}

	public Cursor rawQuery(String sqlcmd) {
    	Cursor cur = null;
    	if (database != null) {
	    	try {
				// SQL errors are logged and give a null cursor, unlike the overload with
				// arguments, which lets them propagate.
				cur = database.rawQuery(sqlcmd, null);
	    	}
	    	catch (Exception e) {
				Log.v(tag, e.getMessage() + " sqlcmd=" + sqlcmd);
				e.printStackTrace();
	    	}
    	}
    	return cur;			
	}
}
