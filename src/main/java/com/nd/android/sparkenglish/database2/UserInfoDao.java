/*
 * Persists login accounts in the USERINFO table through SqliteHelper's plain SQL path.
 * saveUserInfo encrypts the password with CommonUtils.getKeyBytes() and then inserts or replaces
 * the row. loadUserInfo and findUserInfoByName each query one row and hand it to fillUserInfo.
 * fillUserInfo adds the APP_SERVER_URL column if the table lacks it, loads the fields and decrypts
 * the password with AppState.keyBytes.
 */
package com.nd.android.sparkenglish.database2;

import org.bouncycastle.crypto.CryptoException;

import android.database.Cursor;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.DateUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.UserInfo;

public final class UserInfoDao {
    /** 保存用户信息 */
    public static int saveUserInfo(UserInfo userInfo)
    {
        // This error string resource id is returned if anything throws before execSql completes;
        // otherwise execSql's result is returned.
        int returnId = R.string.set_user_info_error;

        try {
        	if (StringUtils.isEmpty(userInfo.LAST_LOGIN_DT)) {
				// A missing login time is filled with the current time in zero-padded yyyy-MM-dd
				// HH:mm:ss form. Sorting that text, as loadUserInfo's ORDER BY LAST_LOGIN_DT does,
				// follows time order.
				userInfo.LAST_LOGIN_DT = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
    		}
    	
        	//对密码进行加密存储
        	String encryptPwd = userInfo.USER_PASS;
        	encryptPwd = CommonUtil.encryptWithKey(CommonUtils.getKeyBytes(), encryptPwd);
        	
            StringBuffer sql = new StringBuffer();
            // INSERT OR REPLACE makes SQLite replace the existing row when the new row collides on
            // a unique key, instead of failing.
            sql.append("INSERT OR REPLACE INTO USERINFO(USER_ID, USER_NAME, USER_PASS,");
            sql.append(" ISSAVEACCOUNT, LOGIN_TYPE, LAST_LOGIN_DT, APP_SERVER_URL)");
            sql.append(" VALUES(");
            sql.append("'").append(userInfo.USER_ID).append("',");
            sql.append("'").append(StringUtils.escapeQuotes(userInfo.USER_NAME)).append("',");
            sql.append("'").append(StringUtils.escapeQuotes(encryptPwd)).append("',");
            // The %b format writes the flag as the text "true" or "false".
            sql.append("'").append(String.format("%b", userInfo.ISSAVEACCOUNT)).append("',");
            sql.append("'").append(userInfo.LOGIN_TYPE).append("',");
            sql.append("'" + userInfo.LAST_LOGIN_DT + "',");
            sql.append("'").append(userInfo.APP_SERVER_URL).append("')");
            
            returnId = SqliteHelper.execSql(sql.toString());
        }
        catch (Exception e)
        {
            Log.v("OperUserInfo.SetUserInfo()", CommonUtil.getExceptionMessage(e));
            e.printStackTrace();
        }

        return returnId;
    }

    /**
     * Given a non-empty userID, this selects that account; given null or empty, it picks the row
     * with the latest LAST_LOGIN_DT. It never returns null: when no row is found, the caller gets
     * a new UserInfo with its default field values.
     */
    public static UserInfo loadUserInfo(String userID)
    {
        UserInfo userInfo = new UserInfo();

        Cursor cursor = null;
        StringBuffer sqlbf = new StringBuffer();

        try
        {
            sqlbf.append("SELECT * FROM USERINFO");

            if (!StringUtils.isEmpty(userID)) {
            	sqlbf.append(String.format(" WHERE USER_ID='%s' ", StringUtils.escapeQuotes(userID)));
            } else {
            	sqlbf.append(" order by LAST_LOGIN_DT desc limit 1;");
            }
            
            cursor = SqliteHelper.rawQuery(sqlbf.toString());

            if (cursor != null)
            {
                if (cursor.getCount() > 0)
                {
                	fillUserInfo(cursor, userInfo);
                }
            }
        }
        finally
        {
            CommonUtil.closeCursor(cursor);
        }

        return userInfo;
    }

    /**
     * 初始化用户信息
     * @param cursor
     * @param userInfo
     */
    private static void fillUserInfo(Cursor cursor, UserInfo userInfo) {
        // Only the first row of the cursor is read.
        cursor.moveToFirst();
        
        // The column is added to older tables so that saveUserInfo, which always writes
        // APP_SERVER_URL, can insert into them.
        if (cursor.getColumnIndex("APP_SERVER_URL") < 0) {
        	SqliteHelper.execSql("Alter table USERINFO add column APP_SERVER_URL varchar(100)");
        }
        
        // The password is decrypted only when LoadFormCursor reports success. If decryption
        // throws, USER_PASS keeps the stored encrypted text.
        if (userInfo.LoadFormCursor(cursor)) {
	        try {
				userInfo.USER_PASS = CommonUtil.decryptWithKey(AppState.keyBytes, userInfo.USER_PASS);
			} catch (CryptoException e) {
				Log.v("OperUserInfo.cursorToUserInfo()", CommonUtil.getExceptionMessage(e));
				e.printStackTrace();
			}
        }
    }
    
	/** 检查用户 */
    public static UserInfo findUserInfoByName(String userName)
    {
        // Unlike loadUserInfo, this returns null when no row has the given name.
        UserInfo userInfo = null;

        StringBuffer sqlbf = new StringBuffer();
        sqlbf.append("SELECT * FROM USERINFO");
        sqlbf.append(" WHERE USER_NAME='" + StringUtils.escapeQuotes(userName) + "' ");
        Cursor cursor = SqliteHelper.rawQuery(sqlbf.toString());

        try
        {
            if (cursor != null && cursor.getCount() > 0)
            {
            	userInfo = new UserInfo();
                fillUserInfo(cursor, userInfo);
            }
        }
        finally
        {
            CommonUtil.closeCursor(cursor);
        }

        return userInfo;
    }
}
