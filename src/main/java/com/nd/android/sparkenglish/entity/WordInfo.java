package com.nd.android.sparkenglish.entity;

import java.util.ArrayList;

/**
 * Explains, Words and Options start null, unlike the inherited Examples list.
 */
public class WordInfo extends SparkWord {
	private static final long serialVersionUID = 1432122330159513851L;
	/** 释义 */
	public ArrayList Explains;

	/** 释义 */
	public String sExplain = "";

	public int lUseFreq;
	/** 扩展信息：词态 */
	public String sExtInfo;
	/** 简短释义 */
	public String sShortExplain;
	/** 搭配 */
	public ArrayList Words;
	/** 选项 */
	public ArrayList Options;
	/** 0-未记住; 1-模糊; 2- 已经记住; -1-不显示 */
	public int rememberState = -1;
}
