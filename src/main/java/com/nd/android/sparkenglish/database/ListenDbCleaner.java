package com.nd.android.sparkenglish.database;

/**
 * Drops what an interrupted listening-database upgrade to version 2 left, so that the upgrade can
 * create its tables again.
 */
public final class ListenDbCleaner {
	public static void clean() {
		DatabaseManager.execSql("drop table if exists listen_classroom");
		DatabaseManager.execSql("drop table if exists listen_Theater_Subject");
		DatabaseManager.execSql("drop table if exists listen_vocabulary_dict");
	}
}
