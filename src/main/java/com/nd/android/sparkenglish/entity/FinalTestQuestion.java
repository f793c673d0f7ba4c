package com.nd.android.sparkenglish.entity;

public class FinalTestQuestion extends NDBaseClass {

	/**
	 * String fields have no default, so they stay null when the source omits them.
	 */
	public int ID;

	/**
	 * 问题描述
	 */
	public String sTitle;
	public String sOptA;
	public String sOptB;
	public String sOptC;
	public String sOptD;
	/**
	 * 答案: A or B or C or D
	 */
	public String sAnswer;
	public String sTestWord;
}
