/*
 * Public-field record for one test question: title, learn mode, word, option texts, answer index
 * and question number.
 */
package com.nd.android.sparkenglish.entity;

import com.nd.android.sparkenglish.common.LearnMode;

import java.util.ArrayList;

/**
 * 测试题目信息类
 * 
 */

public class TestQuestion extends NDBaseClass {
	public String sTitle;// 题目

	public LearnMode learnType;// 测题方式

	public String sWord;// 单词
	/**
	 * 每个选项的显示文本
	 */
	public ArrayList options;

	public int answerIdx;

	public int questionIdx;// 测题编号
}
