/*
 * One listening test question, with four options, its answer, an explanation and forecast text,
 * parsed from JSON with short keys.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 听力测试题 */
public class ListenQuestion extends NDBaseClass implements Serializable{
	
	public int iSubjectID = 0; /** 题目ID */
	
	public int iQuestionID; /** 题目id */
	
	public String sContent; /** 题目内容 */
	
	public String sAnswer = ""; /** 题目答案 */
	
	public String sExplain = ""; /** 解析 */
	
	public String sContentA = ""; /** 选项A */

	public String sContentB = ""; /** 选项B */

	public String sContentC = ""; /** 选项C */

	public String sContentD = ""; /** 选项D */
	
	public String sForecast = ""; /** 预测内容 */
	
	/**
	 * Every key (subid, queid, cont, ans, exp, A to D, fore) must be present. The first missing
	 * key stops parsing with a printed trace and a false result: earlier fields are already
	 * overwritten and later ones keep their prior values. sContent has no default, so it stays
	 * null if parsing stops before it.
	 */
	@Override
	public boolean LoadFormJson(JSONObject jsonobj) {
		try {
			iSubjectID = jsonobj.getInt("subid");
			iQuestionID = jsonobj.getInt("queid");
			sContent = jsonobj.getString("cont");
			sAnswer = jsonobj.getString("ans");
			sExplain = jsonobj.getString("exp");
			sContentA = jsonobj.getString("A");
			sContentB = jsonobj.getString("B");
			sContentC = jsonobj.getString("C");
			sContentD = jsonobj.getString("D");
			sForecast = jsonobj.getString("fore");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
}
