package com.nd.android.sparkenglish.database;

/**
 * Drops what an interrupted config.db upgrade to version 2 left, so that the upgrade can create
 * its tables again.
 */
public final class DbCleaner {
	public static void clean() {
		SqliteHelper.execSql("drop table if exists software_recommend_version");
		SqliteHelper.execSql("drop table if exists software_recommend");
	}
}
