/*
 * Holds the tab headers, panels and text boxes of one listening subject page, and builds the HTML
 * text that goes into them. Its constructor creates the three tab listeners with itself as owner,
 * so they can later reach the fields assigned on it. buildAnswerText lists each question's number,
 * answer and explanation. access$100 collects only the non-empty forecasts and hides the forecast
 * tab when there are none.
 */
package com.nd.android.sparkenglish.view.listening;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;

import java.util.ArrayList;

final class ListenTabHolder {
	TextView originalTab;
	TextView forecastTab;
	TextView exerciseTab;
	LinearLayout originalPanel;
	LinearLayout exercisePanel;
	LinearLayout forecastPanel;
	TextView forecastText;
	TextView detailText;
	View.OnClickListener forecastTabListener;
	View.OnClickListener exerciseTabListener;
	View.OnClickListener originalTabListener;

	ListenTabHolder() {
		// The listeners receive this holder before any of its view fields are assigned, so those
		// fields start out null.
		this.forecastTabListener = new ForecastTabListener2(this);
		this.exerciseTabListener = new ExerciseTabListener(this);
		this.originalTabListener = new OriginalTabListener2(this);
	}

    public static String buildAnswerText(ListenSubject subject) {
        ArrayList questions = subject.m_listQuestion;
        StringBuffer localStringBuffer = new StringBuffer();
        // Each question adds "(id)   answer<br/>explain", with no break after the explanation. For
        // example, question 2 with answer B and explanation x gives "(2)   B<br/>x". An empty list
        // returns an empty string.
        for (int i = 0; i < questions.size(); i++) {
            ListenQuestion question = (ListenQuestion)questions.get(i);
            localStringBuffer.append(new StringBuilder()
              .append("(").append(question.iQuestionID).append(")   ").toString());
            localStringBuffer.append(new StringBuilder()
              .append(question.sAnswer).append("<br/>").toString());
            localStringBuffer.append(question.sExplain);
        }
        return localStringBuffer.toString();
    }

    // Fills the forecast box from the questions' forecasts, or hides the forecast tab when there are none.
    static void access$100(ListenTabHolder holder, ListenSubject subject) {
        // Example: question 1 with forecast a and question 2 with an empty forecast give
        // "1<br/>a<br/>". Html.fromHtml turns each <br/> into a line break.
        StringBuffer sb = new StringBuffer();
        int questionNum = subject.m_listQuestion.size();
        for (int i = 0; i < questionNum; i++) {
            ListenQuestion question = (ListenQuestion)subject.m_listQuestion.get(i);
            if ((question.sForecast != null) && (!question.sForecast.equals(""))) {
                sb.append(new StringBuilder()
                  .append(question.iQuestionID)
                  .append("<br/>").toString());
                sb.append(new StringBuilder()
                  .append(question.sForecast)
                  .append("<br/>").toString());
            }
        }
        // When nothing was collected, only the tab is hidden and forecastText keeps whatever text
        // it had.
        if (sb.toString().equals("")) {
            holder.forecastTab.setVisibility(View.GONE);
        } else {
            holder.forecastText.setText(Html.fromHtml(sb.toString()));
        }
    }
}
