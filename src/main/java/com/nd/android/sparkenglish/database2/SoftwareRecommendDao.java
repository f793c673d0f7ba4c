/*
 * Saves one software recommendation into software_recommend with a single replace statement built
 * from the SoftwareInfo getters. Numbers are written inline and text values are quote-escaped.
 * Unlike the other DAOs here, it runs the statement through SqliteHelper.execSql rather than
 * execCppSql.
 */
package com.nd.android.sparkenglish.database2;

import com.nd.android.common.StringUtils;
import com.nd.android.sparkenglish.database.SqliteHelper;
import com.nd.android.sparkenglish.entity.SoftwareInfo;

public final class SoftwareRecommendDao {
	/**
	 * Quote-escapes a value; null is returned as null.
	 */
	private static String esc(String s) {
		return s == null ? null : StringUtils.escapeQuotes(s);
	}

	/**
	 * replace into removes any row that conflicts on a unique key and inserts this one, so the
	 * same call both adds and refreshes an entry. The column list and the appended values match
	 * one to one, 27 each, in the same order. A new column must be added at the same position in
	 * both.
	 */
	public static int replaceRecommend(SoftwareInfo softInfo) {
		StringBuffer sb = new StringBuffer();
		sb.append("replace Into software_recommend(nSoftId,nAppVersoin,nAppId,sAppName,nSoftVersoin,sTypeName," +
				"nTypeSort,nSoftIdVersion,nSoftSort,nOptFlag,nPreviewPathFlag,nPreviewPathFlagTime," +
				"nIcoPathFlag,nIcoPathFlagTime,sShelves,nSoftInfoId,sSoftversion,sSoftName,sScompany,sPreviewPath," +
				"sPackageName,sIcoPath,sDsescribe,sLicense,sSoftUrl,fRating,nSoftInfoversion) values (")
			.append(" " + softInfo.getSoftId() + " ,")
			.append(" " + softInfo.getAppVersion() + " ,")
			.append(" " + softInfo.getAppId() + " ,")
			.append(" '" + esc(softInfo.getAppName()) + "' ,")
			.append(" " + softInfo.getSoftVersion() + " ,")
			.append(" '" + esc(softInfo.getTypeName()) + "' ,")
			.append(" " + softInfo.getTypeSort() + " ,")
			.append(" " + softInfo.getSoftIdVersion() + " ,")
			.append(" " + softInfo.getSoftSort() + " ,")
			.append(" " + softInfo.getOptFlag() + " ,")
			.append(" " + softInfo.getPreviewPathFlag() + " ,")
			.append(" " + softInfo.getPreviewPathFlagTime() + " ,")
			.append(" " + softInfo.getIcoPathFlag() + " ,")
			.append(" " + softInfo.getIcoPathFlagTime() + " ,")
			.append(" '" + esc(softInfo.getShelves()) + "' ,")
			.append(" " + softInfo.getSoftInfoId() + " ,")
			.append(" '" + esc(softInfo.getSoftVersionStr()) + "' ,")
			.append(" '" + esc(softInfo.getSoftName()) + "' ,")
			.append(" '" + esc(softInfo.getCompany()) + "' ,")
			.append(" '" + esc(softInfo.getPreviewPath()) + "' ,")
			.append(" '" + esc(softInfo.getPackageName()) + "' ,")
			.append(" '" + esc(softInfo.getIcoPath()) + "' ,")
			.append(" '" + esc(softInfo.getDescribe()) + "' ,")
			.append(" '" + esc(softInfo.getLicense()) + "' ,")
			.append(" '" + esc(softInfo.getSoftUrl()) + "' ,")
			.append(" " + softInfo.getRating() + " ,")
			.append(softInfo.getSoftInfoVersion() + " ")
			.append(" ) ");
		// Returns whatever SqliteHelper.execSql reports for the statement.
		return SqliteHelper.execSql(sb.toString());
	}
}
