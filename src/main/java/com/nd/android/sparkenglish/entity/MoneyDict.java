/*
 * Row of the points-system dictionary table, made of text columns plus IS_HIDE. Only the inherited
 * reflective loaders fill it, so these field names must match column or key names exactly,
 * uppercase included.
 */
package com.nd.android.sparkenglish.entity;

/** 虚拟积分系统字典表 */
public class MoneyDict extends NDBaseClass{

	public String TABLE_NAME="";  /** 类型分类，普通值列表，丰富值列表 */
	public String COL_NAME="";    /** 标识 */
	public String COL_DESC="";    /** 标识说明 */
	
	public String VAL1="";        /** 积分 */
	public String VAL1_DESC="";   /** 积分说明 */
	public String VAL2="";        /** 规则/购买标识 */
	public String VAL2_DESC="";   /** 规则标识说明 */
	public String VAL3="";        /** VIP权限标识 */
	public String VAL3_DESC="";   /** VIP权限说明 */
	public String VAL4="";        /** VIP特权标识 */
	public String VAL4_DESC="";   /** VIP特权说明 */
	
	public String COMMON_TYPE="";  /** 定义字段是否有多值列表，通常用户本地化 */
	public String ISSYSTEM="";     /** 购买适用于手机，电脑 */
	public String UPDATE_CHECK="";
	public String STATE="";
	/**
	 * Starts with a fixed date string, so a row without this column still leaves a non-empty
	 * value.
	 */
	public String STATE_DATE="1900-01-01";
	public int IS_HIDE;  /** 0隐藏，1不隐藏 */
	
}
