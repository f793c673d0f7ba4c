/*
 * Classroom content item. LoadFormJson fills the metadata, and the body text arrives through a
 * separate LoadFormJsonGetContent call, so the metadata JSON need not contain it.
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/** 霸屏听课堂内容 实际是Subject*/
public class ListenTheaterSubject extends NDBaseClass implements Serializable {

	public int iSubjectID = 0; /** 题目ID ｓid*/

	public int iCategoryID = 0; /** 课堂ID（类别）cid */

	public String sTitle = ""; /** 内容标题 ttl*/
	
	public String sContent = ""; /** 内容  cont*/

	public int iGrade = 0; /** 级别 grd*/

	public String dModDate = ""; /** 最后修改日期 mdt*/

	public int bDel = 0; /** 是否删除 */
	
	/**
	 * Needs sid, cid, ttl, grd, mdt and bDel; a missing key prints the trace and returns false.
	 * sContent is left untouched.
	 */
	@Override
	public boolean LoadFormJson(JSONObject jsonobj) {
		try {
			iSubjectID = jsonobj.getInt("sid");
			iCategoryID = jsonobj.getInt("cid");
			sTitle = jsonobj.getString("ttl");
			iGrade = jsonobj.getInt("grd");
			dModDate = jsonobj.getString("mdt");
			bDel = jsonobj.getInt("bDel");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * If the cont key is missing, the trace is printed and the previous sContent (initially empty)
	 * is returned unchanged.
	 */
	public String LoadFormJsonGetContent(JSONObject jsonobj) {
		try {
			sContent = jsonobj.getString("cont");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sContent;
	}
}
