/*
 * Base of the entity classes, copying data into public fields by reflection. Each public field
 * whose name matches a cursor column or JSON key is converted by its primitive type, and any other
 * type receives the raw string. Subclasses override a loader when names differ. Empty values leave
 * fields at their defaults.
 */
package com.nd.android.sparkenglish.entity;

import android.database.Cursor;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.common.OperSource;
import com.nd.rj.common.encryptsqlite.CppSqliteCursor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NDBaseClass {
	/**
	 * getFields returns both a subclass field and the base field it hides when they share a name
	 * (as bDel or bSyn), so a matching column is written into each.
	 */
	public boolean bDel;
	public boolean bUTF8;

	public boolean bSyn;
	/** 数据来源默认是用户操作 */
	public OperSource Oper_Source = OperSource.USER_OPER;

	/**
	 * Each value is read as a string first, and null, empty or "null" leaves the field unchanged;
	 * numbers are then reread with the typed getter. Booleans take "1" and "0", otherwise
	 * Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false.
	 */
	public boolean LoadFormCursor(Cursor cursor) {
		try {
			Field[] fields = this.getClass().getFields();
			for (int i = 0, len = fields.length; i < len; i++) {
				Class<?> type = fields[i].getType();
				int iColIndex = cursor.getColumnIndex(fields[i].getName());
				if (iColIndex >= 0) {
					String str = null;
					try {
						// A failing getString is only logged; the field is then treated as null
						// and skipped.
						str = cursor.getString(iColIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (str != null && !str.equals("") && !str.equals("null")) {
						// A field of any other type, such as the OperSource one, gets the string;
						// for a type that is not String this throws IllegalArgumentException,
						// which ends the loop and returns false.
						if (type.equals(double.class))
							fields[i].setDouble(this, cursor.getDouble(iColIndex));
						else if (type.equals(int.class))
							fields[i].setInt(this, cursor.getInt(iColIndex));
						else if (type.equals(long.class))
							fields[i].setLong(this, cursor.getLong(iColIndex));
						else if (type.equals(boolean.class)) {
							if (str.equals("1") || str.equals("0"))
								fields[i].setBoolean(this, str.equals("1"));
							else
								fields[i].setBoolean(this, Boolean.parseBoolean(str));
						} else
							fields[i].set(this, str);
					}
				}
			}
			// Returns true even when no column matched any field.
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Unlike the Android Cursor variant, the text "null" is not skipped here. Booleans check for
	 * true or false words first, then treat only "1" as true, so "2" gives false in both variants.
	 */
	public boolean LoadFormCursor(CppSqliteCursor cursor) {
		try {
			Field[] fields = this.getClass().getFields();
			for (int i = 0, len = fields.length; i < len; i++) {
				Class<?> type = fields[i].getType();
				int iColIndex = cursor.getColumnIndex(fields[i].getName());
				if (iColIndex >= 0) {
					String str = null;
					try {
						str = cursor.getString(iColIndex);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (str != null && !str.equals("")) {
						if (type.equals(double.class))
							fields[i].setDouble(this, cursor.getDouble(iColIndex));
						else if (type.equals(int.class))
							fields[i].setInt(this, cursor.getInt(iColIndex));
						else if (type.equals(long.class))
							fields[i].setLong(this, cursor.getLong(iColIndex));
						else if (type.equals(boolean.class)) {
							if (str.equalsIgnoreCase(Boolean.FALSE.toString())
									|| str.equalsIgnoreCase(Boolean.TRUE.toString()))
								fields[i].setBoolean(this, Boolean.parseBoolean(str));
							else
								fields[i].setBoolean(this, str.equals("1"));
						} else
							fields[i].set(this, str);
					}
				}
			}
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Parses the text and dispatches to LoadFormJson, so subclass overrides apply; malformed JSON
	 * prints the trace and yields false.
	 */
	public boolean LoadFromJson(String strJson) {
		boolean bInit = false;
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(strJson);
			bInit = this.LoadFormJson(jsonobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return bInit;
	}

	/**
	 * Every value is read with getString, which on Android turns numbers and booleans into text,
	 * and is then parsed back by field type. Example: {"iGrade":4} and {"iGrade":"4"} both set 4.
	 * A non-numeric value for an int throws NumberFormatException, which the last catch handles,
	 * returning false with earlier fields already set.
	 */
	public boolean LoadFormJson(JSONObject jsonobj) {
		try {
			Field[] fields = this.getClass().getFields();
			for (int i = 0, len = fields.length; i < len; i++) {
				Class<?> type = fields[i].getType();
				String fieldName = fields[i].getName();
				if (jsonobj.has(fieldName)) {
					String str = jsonobj.getString(fieldName);

					// JSON null comes back from getString as the text "null", so it leaves the
					// field unchanged like an empty value.
					if (str != null && !str.equals("null") && !str.equals("")) {
						if (type.equals(double.class))
							fields[i].setDouble(this, StringUtils.parseMoney(str));
						else if (type.equals(int.class))
							fields[i].setInt(this, Integer.parseInt(str));
						else if (type.equals(long.class))
							fields[i].setLong(this, Long.parseLong(str));
						else if (type.equals(boolean.class)) {
							if (str.equalsIgnoreCase(Boolean.FALSE.toString())
									|| str.equalsIgnoreCase(Boolean.TRUE.toString()))
								fields[i].setBoolean(this, Boolean.parseBoolean(str));
							else
								fields[i].setBoolean(this, str.equals("1"));
						} else if (type.equals(ArrayList.class)) {
							// 列表字段不从json赋值
							continue;
						} else
							fields[i].set(this, str);
					}
				}
			}

			// True even if no key matched any field.
			return true;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
