/*
 * Word memorizing plan settings. The date fields start at 1900-01-01, so the reflective loaders,
 * which skip empty values, never leave them empty.
 */
package com.nd.android.sparkenglish.entity;

/**
 * 背词计划
 * 
 */
public class PlayerPlanPara extends NDBaseClass {
	public int lID;
	public String sDict = "";
	public int lDictID;
	public int lTotal;
	public int lDay;
	public int lDayWord;
	public int lRevise;
	public int lLearn;
	public int lNo;
	public int lAbility;
	public String dCrDate = "1900-01-01";
	public String dMdDate = "1900-01-01";
	public int lWordID;
	public String dLearnDate = "1900-01-01";
	public boolean bPlan4Mobile;
	public boolean bPlan4PC;
}
