/*
 * Wraps one native encrypted SQLite connection, referred to by an integer handle returned from the
 * JNI open call. Each method forwards to sqliteJni with that handle. When the handle is 0, because
 * the open failed or the database was closed, it returns a fallback instead: -1 for numbers, an
 * empty string for text, false for booleans. Queries leave a pending result on the native side,
 * which the reading methods and CppSqliteCursor consume.
 */
package com.nd.rj.common.encryptsqlite;

public class CppSqliteDatabase {

	private String mDbFile = "";
	private String mDbKey = "";
	private int mSqlitePos = 0;

	private final int mCppSqliteError = -1;

	/**
	 * The file, key and handle are stored only when the native open reports 0; otherwise the
	 * handle stays 0 and the object acts as closed.
	 */
	public CppSqliteDatabase(String file, String key) {

		OpenRetObject open = new OpenRetObject();
		sqliteJni.OpenDB(file, key, open);
		if (open.aRetCode == 0) {
			mDbFile = file;
			mDbKey = key;
			mSqlitePos = open.aSqlitePos;
		}

	}

	public int BeginTransaction() {
		if (mSqlitePos == 0)
			return -1;
		return sqliteJni.BeginTransaction(mSqlitePos);
	}

	protected void ClearResult() {
		if (mSqlitePos == 0)
			return;
		sqliteJni.ClearResult(mSqlitePos);

	}

	/**
	 * Resetting the handle to 0 makes later calls return their fallbacks and makes a second
	 * CloseDB a no-op.
	 */
	public void CloseDB() {
		if (mSqlitePos == 0)
			return;
		sqliteJni.CloseDB(mSqlitePos);
		mDbFile = "";
		mDbKey = "";
		mSqlitePos = 0;
	}

	public int CommitTrans(boolean isCommit) {
		if (mSqlitePos == 0)
			return -1;
		return sqliteJni.CommitTrans(mSqlitePos, isCommit);
	}

	public int ExecSql(String aSql) {
		if (mSqlitePos == 0)
			return -1;
		return sqliteJni.ExecSql(mSqlitePos, aSql);
	}

	protected String GetBlobByIndex(int aFieldIdx) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetBlobByIndex(mSqlitePos,
				(int) aFieldIdx));
	}

	protected String GetBlobByName(String aFieldName) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetBlobByName(mSqlitePos,
				aFieldName));
	}

	protected double GetDoubleByIndex(int aFieldIdx) {
		if (mSqlitePos == 0)
			return -1;
		return (double) (sqliteJni.GetDoubleByIndex(mSqlitePos,
				(int) aFieldIdx));
	}

	protected double GetDoubleByName(String aFieldName) {
		if (mSqlitePos == 0)
			return -1;
		return (double) (sqliteJni.GetDoubleByName(mSqlitePos,
				aFieldName));
	}

	protected int GetFieldDataType(int nCol) {
		if (mSqlitePos == 0)
			return -1;
		return (int) (sqliteJni.GetFieldDataType(mSqlitePos,
				(int) nCol));
	}

	protected String GetFieldDeclType(int nCol) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetFieldDeclType(mSqlitePos,
				(int) nCol));
	}

	protected int GetFieldIndex(String aFieldName) {
		if (mSqlitePos == 0)
			return -1;
		return (int) (sqliteJni.GetFieldIndex(mSqlitePos,
				aFieldName));
	}

	protected String GetFieldName(int nCol) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetFieldName(mSqlitePos, (int) nCol));
	}

	protected int GetIntByIndex(int aFieldIdx) {
		if (mSqlitePos == 0)
			return -1;
		return (int) (sqliteJni.GetIntByIndex(mSqlitePos, (int) aFieldIdx));
	}

	protected int GetIntByName(String aFieldName) {
		if (mSqlitePos == 0)
			return -1;
		return (int) (sqliteJni.GetIntByName(mSqlitePos, aFieldName));
	}

	protected String GetStringByIndex(int aFieldIdx) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetStringByIndex(mSqlitePos,
				(int) aFieldIdx));
	}

	protected String GetStringByName(String aFieldName) {
		if (mSqlitePos == 0)
			return "";
		return (String) (sqliteJni.GetStringByName(mSqlitePos, aFieldName));
	}

	public boolean IsOpen() {
		if (mSqlitePos == 0)
			return false;
		return sqliteJni.IsOpen(mSqlitePos);
	}

	protected boolean More() {
		if (mSqlitePos == 0)
			return false;
		return sqliteJni.More(mSqlitePos);
	}

	protected int NumFields() {
		if (mSqlitePos == 0)
			return -1;
		return sqliteJni.NumFields(mSqlitePos);

	}

	public int QuerySql(String aSql) {
		if (mSqlitePos == 0)
			return -1;
		return sqliteJni.QuerySql(mSqlitePos, aSql);
	}

	/**
	 * The key check comes before the open check, so passing the current key returns 0 even on a
	 * closed database. Otherwise the stored key changes only when the native call returns 0; a
	 * failed call leaves mDbKey as it was.
	 */
	public int ResetKey(String aNewKey) {
		int ret = -1;
		if (mDbKey.compareTo(aNewKey) == 0)
			return 0;
		if (mSqlitePos == 0)
			return ret;
		ret = sqliteJni.ResetKey(mSqlitePos, aNewKey);
		if (ret == 0) {
			mDbKey = aNewKey;
		}
		return ret;
	}

	/**
	 * Does not need an open handle and reports true whatever the native call does.
	 */
	public boolean SetTmpFilePath(String aTmpPath) {
		sqliteJni.SetTmpFilePath(aTmpPath);
		return true;
	}

	/**
	 * Gives the same result as IsOpen, which repeats the handle check.
	 */
	public boolean checkIsOpen() {
		if (mSqlitePos == 0)
			return false;
		return IsOpen();
	}

}
