/*
 * Stand-in for the result holder of the native encrypted-SQLite library (no .so ships with the
 * project): the code of this project's own, filled by sqliteJni.OpenDB.
 */
package com.nd.rj.common.encryptsqlite;

public class OpenRetObject {
	public int aRetCode = -1;
	public int aSqlitePos = 0;
}
