package com.nd.android.sparkenglish.entity;

import com.nd.android.sparkenglish.download.StudyManager;

import java.io.Serializable;

/** 词库列表
 *        vocabulary_dictionary
 */
public class ListenVocabularyDict extends NDBaseClass implements Serializable{

	private static final long serialVersionUID = -7636745582877024014L;

	public int iDictID;    /** 词库ID */
	
	public String sDictName = "";  /** 词库名称 */
	
	/** 
	 * 词库类型 iDictType
	 * 1:VocabularyInside 内测词库
	 * 2:Vocabulary public 官方词库
	 * 3:VocabularyUserDefined VIP自定义词库
	 */
	public int iDictType;
	
	public int iWCount; /** 单词数 */

	public String sTableName = ""; /** 文件名 */

	public int iGrade;    /** 等级 */
	
	public String MD5 = "";   /** 文件MD5 */
	
	public int iDictParentID;    /** 上级id */
	
	public String sLangType = "";   /** 语言类型 */
	
	public long iSize ;     /** 文件大小 */
	
	public int iUserCnt; 	/** 学习人数 */
	
	public boolean bFree;   /** 是否免费词库 */
	public boolean bBuied;
	/**
	 * bExist gates isExists, which then asks StudyManager.hasAudioFile for sTableName.
	 */
	public boolean bExist;  /** 是否存在 */
	
	public int bUsed; // 使用的章节号
	
	/**
	 * Returns false without any StudyManager call unless bExist is set.
	 */
	public boolean isExists(){
		if(bExist){
			return StudyManager.hasAudioFile(sTableName);
		} else {
			return false;
		}
	}

}
