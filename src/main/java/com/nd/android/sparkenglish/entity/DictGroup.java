/*
 * Describes a downloadable word book with its version, size, price flags and download state.
 * isExists and isUpdate delegate to StudyManager keyed by sTableName, and isUpdate also passes
 * lDictVer for the version check.
 */
package com.nd.android.sparkenglish.entity;

import com.nd.android.sparkenglish.common.DownloadState;
import com.nd.android.sparkenglish.download.StudyManager;

import java.io.Serializable;

/** 待下载章节
 *        ArtclCat
 */
public class DictGroup extends NDBaseClass implements Serializable{

	private static final long serialVersionUID = -7636745582877024014L;

	public int lDictID;
	public int lDictType;
	public String sDictName = ""; // 名称
	public int lRememberCnt;
	public String sDictParent = ""; // 上级目录名
	public String sLangType = "";
	public int lWCount; // 单词个数
	public String sTableName = ""; // 名称
	public String sNote = "";
	public String sGroupID = "";
	public String MD5 = "";
	public long lSize ; // 文件大小
	public int lDictVer; // 版本号
	public int bUsed; // 使用的章节号
	public boolean bUTF8;
	public boolean bHasPlan;
	public boolean bUpdate = false;
	
	public boolean bFree;
	public boolean bBuied;
	public int lPCount;
	public int lGrade;
	public int lUserCnt;
	public int iDAudio;   //是否有美音
	/**
	 * While this is false, isExists and isUpdate both return false without consulting
	 * StudyManager.
	 */
	public boolean bExist; // if check on server
	public long lDownloadSize;
	/**
	 * Every new instance starts in the stop state until something changes it.
	 */
	public DownloadState downState = DownloadState.stop;
	public boolean isExists(){
		if(bExist){
			return StudyManager.hasAudioFile(sTableName);
		} else {
			return false;
		}
	}
	
	public boolean isUpdate(){
		if(bExist){
			return StudyManager.checkDbVersion(sTableName, lDictVer);
		} else {
			return false;
		}
	}
}
