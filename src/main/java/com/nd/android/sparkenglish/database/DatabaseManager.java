/*
 * Static front for a single SqliteBaseHelper created when the class loads, with every method
 * forwarding to it. setContext has to be called before openBusinessDb, which maps a name to a
 * foolish_%s.db file seeded from the dat/foolish.dat asset. Result codes are 0 or an Android
 * string resource id.
 */
package com.nd.android.sparkenglish.database;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;

public final class DatabaseManager {
	
	private static SqliteBaseHelper helper = null;
			
	static {
		helper = new SqliteBaseHelper();
	}
	
	public static int openBusinessDb(String name) {
		return helper.openDatabase(name, "foolish_%s.db", "dat/foolish.dat");
	}

	public static int execBatch(ArrayList sqlList) {
		return helper.execBatch(sqlList);
	}
	
	public static void setContext(Context context) {
		 helper.setContext(context);
	}
	
	public static void beginTransaction() {
		helper.beginTransaction();
	}
	
	/**
	 * A res of 0 commits the open transaction; any other value rolls it back.
	 */
	public static void commitTransaction(int res) {
		helper.endTransaction(res);
	}
	
	public static void closeDb() {
		helper.close();
	}

	public static int execSql(String sql) {
		return helper.execSql(sql);
	}
	
	public static Cursor rawQuery(String sql) {
		return helper.rawQuery(sql);
	}

	public static Cursor rawQuery(String sql, String[] args) {
		return helper.rawQuery(sql, args);
	}
}
