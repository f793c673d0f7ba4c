/*
 * Serializable word record holding an id, spelling, pronunciation, favourite flag, unit and an
 * untyped example list. play passes the spelling and a Context to StudyManager.playWordAudio and
 * returns its int result unchanged.
 */
package com.nd.android.sparkenglish.entity;

import android.content.Context;

import com.nd.android.sparkenglish.download.StudyManager;

import java.io.Serializable;
import java.util.ArrayList;

public class SparkWord extends NDBaseClass implements Serializable {
	/**
	 * Fixed serial version; changing it makes previously serialized SparkWord data fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8646678081233418445L;
	public int lWordID;// 单词id
	public String sWord = "";// 单词
	public String sPron = "";// 拼读
	public boolean bFavorite;// 是否收藏
	public int lUnit; // 轻松听 例单词所处播音的哪一句

	public ArrayList Examples = new ArrayList(); // 例句

	public int play(Context context) {
		return StudyManager.playWordAudio(context, sWord);
	}

}
