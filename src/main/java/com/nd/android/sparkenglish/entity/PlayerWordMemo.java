/*
 * A user's memory state for one word, loaded by field name through the inherited reflective
 * loaders.
 */
package com.nd.android.sparkenglish.entity;

/**
 * 用户单词记忆数据
 * 
 */
public class PlayerWordMemo extends NDBaseClass {
	public int lID; // 用户ID
	public String sWord = ""; // 单词
	public int lDictID;
	public int bDictID;
	public String dNext = ""; // 下一次单词记忆的日期
	public int lHard;
	public int lRank; // 单词掌握等级
	public int lPreRank; // 上一次单词掌握等级
	public String dMdDate = "";
	public int lLevel; // 单词掌握深度
	public int lState; // 0，正常，其他非
	public boolean bPass; // 是否过了该单词的点
	public int iSeqWrongTimes; // 连续错误次数
	public int iTotalAnsTimes; // 测试总次数
	public int iTotalWrongTimes; // 错误总次数
	/**
	 * 用户背词的方式，可能为think、learn、spell、prune，分别对应设想、学习、拼写、修剪分类
	 */
	public String sMode = "";
	/**
	 * Like the other string fields these default to empty text, and since the loaders skip empty
	 * values they never become null through loading.
	 */
	public String sHisState = "";
	public String sUserExplain = "";
	public String dWrongNext = "";
}
