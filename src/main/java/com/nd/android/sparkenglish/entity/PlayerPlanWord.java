/*
 * One word in a memorizing plan. xExplain has no default and stays null until a loader sets it.
 */
package com.nd.android.sparkenglish.entity;

/**
 * 背词计划单词
 * 
 */
public class PlayerPlanWord extends NDBaseClass {
	public int lID;
	public int lPlanID;
	public int lWordID;
	public String wWord = "";
	public int lDictID;
	public String dDate = "1900-01-01";
	public String sPron = "";
	public String xExplain;
	public int lState;
}
