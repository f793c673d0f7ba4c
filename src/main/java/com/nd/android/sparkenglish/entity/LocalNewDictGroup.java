/*
 * Local dictionary list entry with no own loaders; the inherited reflective loaders fill it by
 * name, and sLangType starts as ENG.
 */
package com.nd.android.sparkenglish.entity;

/** 词典列表dict_group
 */
public class LocalNewDictGroup extends NDBaseClass {
	public int lDictID;
	public String sDictName = ""; // 名称
	public String sDictParent = ""; // 上级目录名
	public String sLangType = "ENG";
	public int lWCount; // 单词个数  
	public String sCommend = ""; //表示是不显示学习计划本
	public int lSynCnt; //是否对进度进行同步，0：不同步，1：同步
}
