/*
 * Listening purchase record with grade, description, expiry and purchase time, filled only by the
 * inherited reflective loaders.
 */
package com.nd.android.sparkenglish.entity;

public class PlayerListenBuyInfo extends NDBaseClass{
	
	public int iGrade = 0;
	
	public String prodes = ""; // 购买的描述(英语四级.等)
	
	public String matime = ""; // 失效时间
	
	public String UpdateTime = ""; //购买时间
	
}
