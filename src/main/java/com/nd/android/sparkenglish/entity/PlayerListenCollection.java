/*
 * Collected listening item whose own bSyn and bDel hide the base flags; the reflective loaders
 * write both copies of each.
 */
package com.nd.android.sparkenglish.entity;

//收藏 bSyn	
public class PlayerListenCollection extends NDBaseClass {

	public int iSubjectID = 0;
	
	public int iType = 0; // 试卷／错题
	
	public int iPaperID = 0; // 标识试卷ID
	
	public int iGrade; // 标识级别
	
	public int iDifficult; // 难度系数
	
	public String sQuestionID = "";

	public String dModDate = "";

	public boolean bSyn = false;

	public boolean bDel = false;
}
