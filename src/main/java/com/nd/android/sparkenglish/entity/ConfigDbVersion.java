package com.nd.android.sparkenglish.entity;

/** 数据库版本信息 */
public class ConfigDbVersion extends NDBaseClass{
	/**
	 * The default of 1 stays when the source value is missing or empty.
	 */
	public int lVersion = 1;				/** 数据库版本 默认低于服务器 */
	public String strVersion="";			/** 版本描述 */
	public String dModDate="1900-01-01";	/** 修改日期 */
}
