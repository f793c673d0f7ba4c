/*
 * Stand-in for the native encrypted-SQLite library that CppSqliteDatabase calls (its .so is not in
 * the project). Each handle maps to an Android SQLiteDatabase; the key is kept but the file is not
 * encrypted. ExecSql answers 10 on success, QuerySql 0; SQL errors come out as SQLException, as the
 * callers expect. No lock is held around SQL, so a transaction on one thread only makes other
 * threads wait for Android's connection.
 */
package com.nd.rj.common.encryptsqlite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.ConcurrentHashMap;

public class sqliteJni {
	private static final ConcurrentHashMap<Integer, SQLiteDatabase> dbs = new ConcurrentHashMap<Integer, SQLiteDatabase>();
	private static final ConcurrentHashMap<Integer, Cursor> results = new ConcurrentHashMap<Integer, Cursor>();
	private static final java.util.concurrent.atomic.AtomicInteger nextHandle = new java.util.concurrent.atomic.AtomicInteger(1);

	public static void OpenDB(String file, String key, OpenRetObject ret) {
		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file, null, SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
			ret.aSqlitePos = nextHandle.getAndIncrement();
			ret.aRetCode = 0;
			dbs.put(ret.aSqlitePos, db);
		} catch (RuntimeException e) {
			ret.aRetCode = 1;
		}
	}

	public static void CloseDB(int h) {
		ClearResult(h);
		SQLiteDatabase db = dbs.remove(h);
		if (db != null)
			db.close();
	}

	public static boolean IsOpen(int h) {
		SQLiteDatabase db = dbs.get(h);
		return db != null && db.isOpen();
	}

	public static void SetTmpFilePath(String path) {
	}

	public static int BeginTransaction(int h) {
		dbs.get(h).beginTransaction();
		return 0;
	}

	public static int CommitTrans(int h, boolean rollback) {
		SQLiteDatabase db = dbs.get(h);
		if (!db.inTransaction())
			return -1;
		if (!rollback)
			db.setTransactionSuccessful();
		db.endTransaction();
		return 0;
	}

	public static int ExecSql(int h, String sql) {
		dbs.get(h).execSQL(sql);
		return 10;
	}

	public static int QuerySql(int h, String sql) {
		ClearResult(h);
		results.put(h, dbs.get(h).rawQuery(sql, null));
		return 0;
	}

	public static boolean More(int h) {
		Cursor c = results.get(h);
		return c != null && c.moveToNext();
	}

	public static int NumFields(int h) {
		Cursor c = results.get(h);
		return c == null ? -1 : c.getColumnCount();
	}

	public static void ClearResult(int h) {
		Cursor c = results.remove(h);
		if (c != null)
			c.close();
	}

	public static String GetFieldName(int h, int i) {
		return results.get(h).getColumnName(i);
	}

	public static String GetFieldDeclType(int h, int i) {
		return typeName(GetFieldDataType(h, i));
	}

	public static int GetFieldDataType(int h, int i) {
		Cursor c = results.get(h);
		return c.isBeforeFirst() || c.isAfterLast() ? Cursor.FIELD_TYPE_NULL : c.getType(i);
	}

	public static int GetFieldIndex(int h, String name) {
		return results.get(h).getColumnIndex(name);
	}

	public static String GetStringByIndex(int h, int i) {
		Cursor c = results.get(h);
		return c.isNull(i) ? "" : c.getString(i);
	}

	public static int GetIntByIndex(int h, int i) {
		return results.get(h).getInt(i);
	}

	public static double GetDoubleByIndex(int h, int i) {
		return results.get(h).getDouble(i);
	}

	public static String GetBlobByIndex(int h, int i) {
		Cursor c = results.get(h);
		return c.getType(i) == Cursor.FIELD_TYPE_BLOB ? new String(c.getBlob(i)) : GetStringByIndex(h, i);
	}

	public static String GetStringByName(int h, String name) {
		return GetStringByIndex(h, GetFieldIndex(h, name));
	}

	public static int GetIntByName(int h, String name) {
		return GetIntByIndex(h, GetFieldIndex(h, name));
	}

	public static double GetDoubleByName(int h, String name) {
		return GetDoubleByIndex(h, GetFieldIndex(h, name));
	}

	public static String GetBlobByName(int h, String name) {
		return GetBlobByIndex(h, GetFieldIndex(h, name));
	}

	public static int ResetKey(int h, String key) {
		return dbs.containsKey(h) ? 0 : -1;
	}

	private static String typeName(int type) {
		switch (type) {
		case Cursor.FIELD_TYPE_INTEGER:
			return "INTEGER";
		case Cursor.FIELD_TYPE_FLOAT:
			return "REAL";
		case Cursor.FIELD_TYPE_BLOB:
			return "BLOB";
		case Cursor.FIELD_TYPE_STRING:
			return "TEXT";
		default:
			return "";
		}
	}
}
