package com.nd.android.sparkenglish.entity;

/**
 * One answer kept in WordFlagCache: the chosen option (sort, -1 for a typed answer), whether it is
 * right (flag) and the typed text.
 */
public final class FlagInfo {
	public int sort;
	public boolean flag;
	public String text;

	public FlagInfo(int sort, boolean flag, String text) {
		this.sort = sort;
		this.flag = flag;
		this.text = text;
	}
}
