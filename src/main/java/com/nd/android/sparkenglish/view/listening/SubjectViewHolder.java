/*
 * Holds the views of one subject row together with three click listeners built with this holder,
 * plus two static helpers that turn a ListenSubject's questions into HTML text for the answer and
 * forecast areas.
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
 * 题目项视图持有器
 */
final class SubjectViewHolder {

	TextView titleView;
	
	TextView forecastView;
	
	LinearLayout detailLayout;
	
	LinearLayout explainLayout;
	
	LinearLayout actionLayout;
	
	TextView answerView;
	
	TextView forecastText;
	
	TextView explainText;
	
	View.OnClickListener expandListener = new ExerciseTabClickListener(this);
	
	View.OnClickListener collapseListener = new ForecastTabClickListener(this);    
	
	View.OnClickListener listenListener = new OriginalTabClickListener(this);
	
	/**
	 * Joins each question as "(id)   answer<br/>explanation" with no break after the explanation;
	 * an empty question list gives an empty string.
	 */
	public static String buildAnswerText(ListenSubject subject) {
		
		ArrayList<ListenQuestion> questions = subject.m_listQuestion;
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < questions.size(); i++) {
			ListenQuestion q = questions.get(i);
			sb.append("(" + q.iQuestionID + ")   ");
			sb.append(q.sAnswer + "<br/>");
			sb.append(q.sExplain);

		}
		return sb.toString();
	}
	
	/**
	 * 显示题目的预测内容，没有预测内容时隐藏
	 */
	static void showForecast(SubjectViewHolder holder, ListenSubject subject) {
		StringBuffer sb = new StringBuffer();
		int size = subject.m_listQuestion.size();
		for (int i = 0; i < size; i++) {
			ListenQuestion q = (ListenQuestion) subject.m_listQuestion.get(i);
			// Only questions with non-empty forecast text contribute, each as its id and forecast
			// on separate lines.
			if (q.sForecast != null && !q.sForecast.equals("")) {
				sb.append(q.iQuestionID + "<br/>");
				sb.append(q.sForecast + "<br/>");
			}
		}
		// With no forecasts the forecast view is hidden; otherwise the text is set and visibility
		// is left as it was.
		if (sb.toString().equals("")) {
			holder.forecastView.setVisibility(View.GONE);
		} else {
			holder.forecastText.setText(Html.fromHtml(sb.toString()));
		}
	}
}
