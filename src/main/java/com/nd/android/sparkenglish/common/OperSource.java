/*
 * Two-value tag for where an operation came from; the constants carry no fields or behaviour.
 */
package com.nd.android.sparkenglish.common;

public enum OperSource {
	/**
	 * 用户的操作
	 */
	USER_OPER,
	
	/**
	 * 数据同步引起的操作
	 */
	SYN_OPER;
}
