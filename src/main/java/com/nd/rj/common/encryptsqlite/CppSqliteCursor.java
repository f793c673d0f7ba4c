/*
 * Copies a native query result into Java memory and lets callers walk it row by row. The
 * constructor reads the column names and every row as strings from the database's current result,
 * then clears that result, so the cursor stays usable after the database runs another query.
 * Position starts before the first row at -1, and the typed getters parse the stored strings on
 * demand.
 */
package com.nd.rj.common.encryptsqlite;

import java.util.ArrayList;

public class CppSqliteCursor {
	private int CPPSQLITE_ERRPR = -1;

	private int mRowIndex = -1;
	private int mRowCount = 0;
	private int mColCount = 0;
	private ArrayList mColumns;
	private ArrayList mQryData;
	private boolean mIsAfterLast = false;
	private Object cursorHandle;

	/**
	 * If the database is not open, NumFields gives -1 and More gives false, so the cursor ends up
	 * with no columns and no rows.
	 */
	public CppSqliteCursor(CppSqliteDatabase db) {
		try {
			mColCount = db.NumFields();
			mColumns = new ArrayList();
			for (int i = 0; i < mColCount; i++) {
				mColumns.add(db.GetFieldName(i));
			}
			mQryData = new ArrayList();
			while (db.More()) {
				ArrayList rowData = new ArrayList();
				for (int i = 0; i < mColCount; i++) {
					rowData.add(db.GetStringByIndex(i));
				}
				mQryData.add(rowData);
				mRowCount++;
			}
		} finally {
			// Runs even if reading throws, so the native result is always released.
			db.ClearResult();
		}
	}

	/**
	 * Returns null before the first move (index -1) or for an out-of-range column instead of
	 * throwing.
	 */
	private String getColValue(int colIndex) {
		if (mRowIndex >= 0 && colIndex >= 0 && colIndex < mColCount) {
			ArrayList rc = (ArrayList) (mQryData.get(mRowIndex));
			return (String) (rc.get(colIndex));
		}
		return null;
	}

	/**
	 * An unknown name gets index -1 from indexOf, which the overload above turns into null.
	 */
	private String getColValue(String colName) {
		if (mColumns != null) {
			return getColValue(mColumns.indexOf(colName));
		}
		return null;
	}

	public void close() {
		if (mQryData != null)
			mQryData.clear();
		if (mColumns != null)
			mColumns.clear();
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public int getColumnCount() {
		return mColCount;
	}

	public int getColumnIndex(String columnName) {
		if (mColumns != null) {
			return mColumns.indexOf(columnName);
		}
		return CPPSQLITE_ERRPR;
	}

	public String getColumnName(int columnIndex) {
		if (mColumns != null) {
			return (String) mColumns.get(columnIndex);
		}
		return null;
	}

	public int getCount() {
		return mRowCount;
	}

	/**
	 * Null or empty cells read as 0; any other non-numeric text makes parseDouble throw
	 * NumberFormatException. The other typed getters follow the same rule.
	 */
	public double getDouble(int columnIndex) {
		String d = getColValue(columnIndex);
		if (d != null && !d.equals(""))
			return Double.parseDouble(d);
		return 0;
	}

	public double getDouble(String columnName) {
		String d = getColValue(columnName);
		if (d != null && !d.equals(""))
			return Double.parseDouble(d);
		return 0;
	}

	public int getInt(int columnIndex) {
		String i = getColValue(columnIndex);
		if (i != null && !i.equals(""))
			return Integer.parseInt(i);
		return 0;
	}

	public int getInt(String columnName) {
		String i = getColValue(columnName);
		if (i != null && !i.equals(""))
			return Integer.parseInt(i);
		return 0;
	}

	public long getLong(int columnIndex) {
		String l = getColValue(columnIndex);
		if (l != null && !l.equals(""))
			return Long.parseLong(l);
		return 0;
	}

	public long getLong(String columnName) {
		String l = getColValue(columnName);
		if (l != null && !l.equals(""))
			return Long.parseLong(l);
		return 0;
	}

	public int getPosition() {
		return mRowIndex;
	}

	public String getString(int colIndex) {
		return getColValue(colIndex);
	}

	public String getString(String colName) {
		return getColValue(colName);
	}

	public boolean isAfterLast() {
		return mIsAfterLast;
	}

	public boolean moveToFirst() {
		if (mRowCount > 0) {
			mIsAfterLast = false;
			mRowIndex = 0;
			return true;
		}
		return false;
	}

	public boolean moveToLast() {
		if (mRowCount > 0) {
			mIsAfterLast = false;
			mRowIndex = mRowCount - 1;
			return true;
		}
		return false;
	}

	/**
	 * From the start position -1, the first call lands on row 0. Past the last row it sets the
	 * after-last flag but leaves the index on the last row, so the getters still return that row.
	 */
	public boolean moveToNext() {
		int newIndex = mRowIndex + 1;
		if (newIndex >= 0 && newIndex < mRowCount) {
			mIsAfterLast = false;
			mRowIndex = newIndex;
			return true;
		} else {
			mIsAfterLast = true;
			return false;
		}
	}

	public boolean moveToPosition(int position) {
		if (position >= 0 && position < mRowCount) {
			mIsAfterLast = false;
			mRowIndex = position;
			return true;
		}
		return false;
	}

	public boolean moveToPrevious() {
		int newIndex = mRowIndex - 1;
		if (newIndex >= 0 && newIndex < mRowCount) {
			mIsAfterLast = false;
			mRowIndex = newIndex;
			return true;
		}
		return false;
	}

}
