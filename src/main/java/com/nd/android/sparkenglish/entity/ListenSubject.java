/*
 * A listening subject, its stem text plus a list of questions, whose metadata comes from server
 * JSON. The question list, the collect flag, the state and the determined flag are not read from
 * JSON and keep their defaults until set directly.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/** 听力试题 */
public class ListenSubject extends NDBaseClass implements Serializable{

	public int iPaperID = 0; /** 试卷ID */

	public int iOrderID = 0; /** 题目顺序ID */

	public String sText = ""; /** 题干 */

	/**
	 * This raw list is not filled by LoadFormJson, and the reflective base JSON loader also skips
	 * ArrayList fields.
	 */
	public ArrayList m_listQuestion = new ArrayList(); /** 题目列表 */

	public int iType = 0; /** 题目类型 */

	public int iSubjectID = 0; /** 题目ID */

	public boolean m_bIsCollect = false; /** 是否收藏 */

	public int m_eSubState = 1; /** 正确、错误、未做 */

	public int iGrade = 0; /** 级别 */

	public int iDifficult = 0; /** 难度 */

	public int bDel = 0; /** 是否删除 */

	public String sControl = ""; /** 试题服务功能 */

	public int iQuestionCnt = 0;
	
	public boolean m_bIsDetermined = false;

	/** 解析json数据 */
	@Override
	public boolean LoadFormJson(JSONObject jsonobj) {
		// Requires pid, subid, iType, qucnt, cntrl, iGrade, diffi, bDel and sText. Any missing key
		// prints the trace and returns false after a partial assignment. iOrderID is never read
		// here.
		try {
			iPaperID = jsonobj.getInt("pid");
			iSubjectID = jsonobj.getInt("subid");
			iType = jsonobj.getInt("iType");
			iQuestionCnt = jsonobj.getInt("qucnt");
			sControl = jsonobj.getString("cntrl");
			iGrade = jsonobj.getInt("iGrade");
			iDifficult = jsonobj.getInt("diffi");
			bDel = jsonobj.getInt("bDel");
			sText = jsonobj.getString("sText");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

}
