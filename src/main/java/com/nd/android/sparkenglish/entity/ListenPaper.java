package com.nd.android.sparkenglish.entity;

/**
 * 试题真题试卷类
 * 
 */
public class ListenPaper extends NDBaseClass{

	/**
	 * This class has no loader of its own; NDBaseClass fills fields by exact name, e.g. iPaperID.
	 */
	public String sName = ""; /** 试卷名称 */

	public int iPaperID; /** 试卷id */

	public int iGrade; /** 级别 */

	public int iType; /** 考试类型 0、1、2、3分别表示托福、雅思、GRE、TEM */

	public int iDifficult; /** 难度系数 */

	public int bIsPaper; /** 试卷内容 */

	public String dModDate = "";

	public int bDel; /** 试题是否被删除 */
	
	public int foolish;
	
	public int iSubjectCnt; /** 全试卷题量 */
	
	public int iSDCnt; /** 听对话题量 */
	
	public int iLDCnt; /** 听话音题量 */
	
	public int iSPCnt; /** 听段落题量 */
	
	public int iCDCnt; /** 听并回答题量 */
}
