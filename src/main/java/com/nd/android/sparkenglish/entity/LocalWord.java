/*
 * Local word-list entry extending SparkWord with dictionary, error-count and level fields, whose
 * favorite toggle goes through StudyManager.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

import com.nd.android.sparkenglish.download.StudyManager;

public class LocalWord extends SparkWord implements Serializable{
	public String xAnton = "";
	public String xExplain = "";

	public String sAddWordDate = "";
	public String sStudyDate = "";
	public int lDictID;
	public int lErrorCount;
	public int lLevel;
	public String sLangType;

	private static final long serialVersionUID = -6733258587252274599L;
	
	/**
	 * Removes the word when it is favorited and restores it otherwise. bFavorite flips only when
	 * the call returns 0, and the status code is passed back unchanged.
	 */
	public int favorite() {
		int ret = bFavorite ? StudyManager.removeLocalWord(this.sWord) : StudyManager.restoreLocalWord(this.sWord);
		if (ret == 0) {
			this.bFavorite = !this.bFavorite;
		}
		return ret;
	}
	

}
