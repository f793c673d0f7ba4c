/*
 * Serializable account record with public fields. The constructor calls init, which sets the id,
 * name, password, nickname and server URL to empty strings and the login type to "1".
 */
package com.nd.android.sparkenglish.entity;

import java.io.Serializable;

public class UserInfo extends NDBaseClass implements Serializable {
	private static final long serialVersionUID = 3393907045580344938L;

	public String USER_ID;
	public String USER_NAME;
	public String USER_PASS;
	public String USER_NICK_NAME;
	public String LOGIN_TYPE;
	public String APP_SERVER_URL;

	public String CREATE_DT;
	public String LAST_LOGIN_DT;
	public boolean ISSAVEACCOUNT;// 是否保存帐号密码

	public UserInfo() {
		super();
		init();
	}

	/**
	 * CREATE_DT, LAST_LOGIN_DT and ISSAVEACCOUNT are left unchanged, so calling init again on a
	 * used object keeps them.
	 */
	public void init() {
		this.USER_ID = "";
		this.USER_NAME = "";
		this.USER_PASS = "";
		// Kept as the string "1"; Login parses it back with Integer.parseInt to choose its account
		// label.
		this.LOGIN_TYPE = Integer.toString(1);
		this.USER_NICK_NAME = "";
		this.APP_SERVER_URL = "";
	}

}
