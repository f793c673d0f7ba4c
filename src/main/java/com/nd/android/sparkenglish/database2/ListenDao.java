/*
 * Stores listening classroom categories and theater subjects in DatabaseManager tables and reads
 * back the newest classroom modification date for a grade. Both save methods write with replace
 * into, so a row that conflicts with an existing key replaces it instead of adding a duplicate.
 * Subject content is written separately by updateSubjectContent, keyed by iSubjectID.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;

import com.nd.android.common.CommonUtil;
import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.database.DatabaseManager;
import com.nd.android.sparkenglish.entity.ListenClassroom;
import com.nd.android.sparkenglish.entity.ListenTheaterSubject;

import java.util.ArrayList;

public final class ListenDao {

	public static int saveListenClassrooms(ArrayList<ListenClassroom> listClassrooms) {
		// Returns 0 unless an exception interrupts the loop; in that case rows written before the
		// failure stay in the table and the error id is returned.
		int ret = 0;
		try {
			for (int i = 0; i < listClassrooms.size(); i++) {
				ListenClassroom listenClassroom = new ListenClassroom();
				listenClassroom = listClassrooms.get(i);

				DatabaseManager
						.execSql(String
								.format("replace into %s(iCategoryID, sCategoryName, iParentCategoryID, iGrade, dModDate, bDel) values(%d,'%s',%d,%d,'%s',%d)",
										"listen_classroom", listenClassroom.iCategoryID,
										StringUtils.escapeQuotes(listenClassroom.sCategoryName),
										listenClassroom.iParentCategoryID, listenClassroom.iGrade,
										listenClassroom.dModDate, listenClassroom.bDel));
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = R.string.update_listentheater_error;
		}

		return ret;
	}

	public static String getLatestClassroomModDate(int grade) {
		// With no rows for the grade, max() still yields one row holding NULL, so getCount is 1
		// and the null check turns it into the empty string returned here.
		String strMaxModDate = "";
		Cursor cursor = null;
		String sql = String.format("select max(dModDate) from %s where iGrade=%d", "listen_classroom",
				grade);
		try {
			cursor = DatabaseManager.rawQuery(sql);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					strMaxModDate = cursor.getString(0) == null ? "" : cursor.getString(0);
				}
			}
		} finally {
			CommonUtil.closeCursor(cursor);
		}
		return strMaxModDate;
	}

	public static int updateSubjectContent(int iSubjectID, StringBuffer sContent) {
		// The error id is returned only when an exception is thrown; otherwise execSql's status is
		// returned. The content is quote-escaped and stored as plain text.
		int ret = R.string.update_listentheater_error;
		try {

			ret = DatabaseManager.execSql(String
					.format("update %s set sContent = '%s' where iSubjectID = %d ", "listen_theater_subject",
							StringUtils.escapeQuotes(sContent.toString()), iSubjectID));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static int saveListenTheaterSubjects(ArrayList<ListenTheaterSubject> listTheaterSubjects) {
		// Same pattern as saveListenClassrooms: each subject is written with replace into, and an
		// exception returns the error id after earlier subjects were already written.
		int ret = 0;
		try {
			for (int i = 0; i < listTheaterSubjects.size(); i++) {
				ListenTheaterSubject listenTheaterSubject = new ListenTheaterSubject();
				listenTheaterSubject = listTheaterSubjects.get(i);

				DatabaseManager
						.execSql(String
								.format("replace into %s(iSubjectID,iCategoryID, sTitle, iGrade, dModDate, bDel) values(%d,%d,'%s',%d,'%s',%d)",
										"listen_theater_subject", listenTheaterSubject.iSubjectID,
										listenTheaterSubject.iCategoryID,
										StringUtils.escapeQuotes(listenTheaterSubject.sTitle),
										listenTheaterSubject.iGrade, listenTheaterSubject.dModDate,
										listenTheaterSubject.bDel));
			}

		} catch (Exception e) {
			e.printStackTrace();
			ret = R.string.update_listentheater_error;
		}

		return ret;
	}

}
