/*
 * Listening classroom category parsed from server JSON with short keys such as cid, paid, grd and
 * mdt.
 */
package com.nd.android.sparkenglish.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** 霸屏听课堂 */
public class ListenClassroom extends NDBaseClass {

	public int iCategoryID = 0; /** 课堂ID（类别） */

	public String sCategoryName = ""; /** 课堂名称 */

	public int iParentCategoryID = 0; /** 父类别 */

	public int iGrade = 0; /** 级别 */

	public String dModDate = ""; /** 最后修改日期 */

	public int bDel = 0; /** 是否删除 */

	/**
	 * All six keys are required. A missing or mistyped key throws JSONException, the trace is
	 * printed and false is returned, while the fields set before it stay overwritten. This int
	 * bDel hides the base boolean bDel.
	 */
	@Override
	public boolean LoadFormJson(JSONObject jsonobj) {
		try {
			iCategoryID = jsonobj.getInt("cid");
			sCategoryName = jsonobj.getString("name");
			iParentCategoryID = jsonobj.getInt("paid");
			iGrade = jsonobj.getInt("grd");
			dModDate = jsonobj.getString("mdt");
			bDel = jsonobj.getInt("bDel");
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}
}
