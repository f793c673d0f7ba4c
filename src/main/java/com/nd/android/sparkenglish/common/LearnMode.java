/*
 * Lists the study modes a learning screen can run in.
 */
package com.nd.android.sparkenglish.common;

public enum LearnMode {
	ByBrowse,
	ByRecall,
	ByList,
	ByChooseMean,	
	ByChooseWord,
	ByPron
}
