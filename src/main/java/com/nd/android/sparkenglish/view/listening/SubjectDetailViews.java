/*
 * Holds the three panels, tabs and text areas of one subject's detail area, plus three tab click
 * listeners built with this holder. Its static helpers build HTML text from a ListenSubject's
 * questions.
 */
package com.nd.android.sparkenglish.view.listening;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;

import java.util.ArrayList;

/**
 * 当前题目相关的各视图组件
 */
final class SubjectDetailViews {
	/**
	 * 原文对应的表现层
	 */
	LinearLayout originalPanel;
	
	/**
	 * 练习题对应的表现层
	 */
	LinearLayout exercisePanel;
	
	/**
	 * 听前预测对应的表现层
	 */
	LinearLayout forecastPanel;
	
	/**
	 * 原文的标签显示
	 */
	TextView originalTab;
	
	/**
	 * 练习题的标签显示
	 */
	TextView exerciseTab;
	
	/**
	 * 听前预测的标签显示
	 */
	TextView forecastTab;	
	
	/**
	 * 听力原文显示区
	 */
	TextView detailText;

	/**
	 * 听前预测显示区
	 */
	TextView forecastText;

	/**
	 * 原文标签被单击事件
	 */
	View.OnClickListener originalTabListener = new OriginalTabListener(this);

	/**
	 * 听前预测标签被单击事件
	 */
	View.OnClickListener forecastTabListener = new ForecastTabListener(this);

	/**
	 * 练习题标签被单击事件
	 */
	View.OnClickListener exerciseTabListener = new PracticeTabListener(this);
	
	/**
	 * 构造格式化的答案和解析内容
	 * 
	 * 将每道子题对应的答案及解析内容通过HTML格式化 再组合而成
	 * 
	 * @param subject
	 *            当前显示的题目
	 * @return 格式化后的答案和解析
	 */
	public static String buildAnswerText(ListenSubject subject) {
		ArrayList questions = subject.m_listQuestion;

		final StringBuffer buffer = new StringBuffer();
		// Entries are joined with no separator after each explanation. Example: questions 1
		// (answer A, explanation x) and 2 (answer B, explanation y) give "(1)   A<br/>x(2)
		// B<br/>y". A null answer or explanation appears as the text null.
		for (int index = 0; index < questions.size(); ++index) {
			ListenQuestion question = (ListenQuestion) questions.get(index);
			buffer.append("(" + question.iQuestionID + ")   ");
			buffer.append(question.sAnswer + "<br/>");
			buffer.append(question.sExplain);
		}

		return buffer.toString();
	}

	/**
	 * 显示各子题的听前预测内容，没有预测内容时隐藏听前预测标签
	 * 
	 * @param views
	 *            当前题目的视图组件
	 * @param subject
	 *            当前显示的题目
	 */
	static void showForecast(SubjectDetailViews views, ListenSubject subject) {
		StringBuffer buffer = new StringBuffer();
		int size = subject.m_listQuestion.size();
		for (int index = 0; index < size; ++index) {
			ListenQuestion question = (ListenQuestion) subject.m_listQuestion.get(index);
			// Questions with a null or empty forecast are skipped entirely, their ids included.
			if (question.sForecast != null && !question.sForecast.equals("")) {
				buffer.append(question.iQuestionID + "<br/>");
				buffer.append(question.sForecast + "<br/>");
			}
		}

		// When no question has a forecast, only the tab is hidden and forecastText keeps what it
		// showed before.
		if (buffer.toString().equals("")) {
			views.forecastTab.setVisibility(View.GONE);
		} else {
			views.forecastText.setText(Html.fromHtml(buffer.toString()));
		}
	}
}
