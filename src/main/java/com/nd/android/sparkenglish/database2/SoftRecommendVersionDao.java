/*
 * Reads the first row of software_recommend_version into a SoftRecommendVersion, taking the app
 * version from column 0 and the base host from column 1, so the table's column order must match
 * these indexes.
 */
package com.nd.android.sparkenglish.database2;

import android.database.Cursor;
import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.SoftRecommendVersion;

public final class SoftRecommendVersionDao {

	public static SoftRecommendVersion getRecommendVersion() {
		// A new object is returned in every case, left as constructed when the table is empty, the
		// cursor is null or reading throws; exceptions are only logged.
		SoftRecommendVersion softRecommendVersion = new SoftRecommendVersion();

		StringBuffer sql = new StringBuffer();
		sql.append("SELECT * FROM software_recommend_version ");
		Cursor cursor = SqliteHelper.rawQuery(sql.toString());
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					softRecommendVersion.setAppVersoin(cursor.getInt(0));
					softRecommendVersion.setBaseHost(cursor.getString(1));
				}
			}
		} catch (Exception ex) {
			Log.e("GetSoftRecommendVersion", ex.toString());
		} finally {
			CommonUtil.closeCursor(cursor);
		}

		return softRecommendVersion;
	}

}
