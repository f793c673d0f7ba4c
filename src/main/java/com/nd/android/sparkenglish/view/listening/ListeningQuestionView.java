/*
 * Shows a non-choice listening subject as a list of practice items and collects the answers
 * chosen. setSubject binds the subject, sets the title and collect icon from ListenDataService,
 * and adds one ListenPracticeItemView per question, seeded from WordFlagCache. Items report back
 * through recordAnswer, which stores the choice in WordFlagCache and as a letter in the answers
 * map. getAnswerString then joins those letters in question order.
 */
package com.nd.android.sparkenglish.view.listening;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.download.ListenDataService;
import com.nd.android.sparkenglish.entity.FlagInfo;
import com.nd.android.sparkenglish.entity.ListenQuestion;
import com.nd.android.sparkenglish.entity.ListenSubject;
import com.nd.android.sparkenglish.entity.WordFlagCache;

import java.util.ArrayList;
import java.util.HashMap;

public class ListeningQuestionView extends LinearLayout implements
		ListenPracticeCallback {

	private Context context;
	TextView title;
	
	private ImageButton collectButton;
	
	private LinearLayout questionContainer;
	private ScrollView scrollView;
	/**
	 * This value is passed to each item only when setSubject builds it, so enableAnswers must run
	 * before setSubject to affect the items.
	 */
	private boolean showAnswers;
	/**
	 * The first recordAnswer sets this to true, and nothing here clears it.
	 */
	public boolean answered;
	private ListenSubject subject;
	private ArrayList questions;
	
	/**
	 * Maps each question id to an answer string that always ends in one backtick; a bare backtick
	 * means the question is unanswered.
	 */
	private HashMap answers;

	public ListeningQuestionView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.listening_practice, this, true);
		
		title = (TextView) findViewById(R.id.tvPageTitle);
		collectButton = (ImageButton) findViewById(R.id.ibCollect);

		questionContainer = (LinearLayout) findViewById(R.id.fatherViewLayout);
		scrollView = (ScrollView) findViewById(R.id.svQuestion);

		answers = new HashMap();
		answered = false;
		showAnswers = false;
	}

	/**
	 * Shows the collect button only for a collected subject and mirrors that state into
	 * subject.m_bIsCollect; a non-null subject is required.
	 */
	private void setCollected(boolean collected) {
		if (collected) {
			collectButton.setVisibility(View.VISIBLE);
			subject.m_bIsCollect = true;
			return;
		}
		collectButton.setVisibility(View.GONE);
		subject.m_bIsCollect = false;
	}

	public final void enableAnswers() {
		showAnswers = true;
	}

	/**
	 * For example, answer 2 stores C` for the question, and any value outside 0 to 3 stores A`.
	 */
	public final void recordAnswer(int questionId, int answer, Boolean isCorrect) {
		answered = true;
		FlagInfo record = new FlagInfo(answer, isCorrect.booleanValue(), "");
		
		HashMap map = new HashMap();
		map.put(questionId, record);
		// setSubject reads this entry back under the same subject and question ids when it builds
		// items.
		WordFlagCache.putInfo(subject.iSubjectID, questionId, answer,
				isCorrect.booleanValue());
		String firstAnswer = "A";
		switch (answer) {
		case 0:
			firstAnswer = "A";
			break;
		case 1:
			firstAnswer = "B";
			break;
		case 2:
			firstAnswer = "C";
			break;
		case 3:
			firstAnswer = "D";
			break;
		}
		answers.put(questionId, (new StringBuilder(String.valueOf(firstAnswer))).append("`").toString());
	}

	public final void setSubject(ListenSubject subject) {
		this.subject = subject;
		// A null subject adds an error TextView and leaves questions null, so getAnswerString and
		// refreshCollectState must not be called afterwards.
		if (this.subject == null) {
			TextView error = new TextView(context);
			error.setText("\u6ca1\u6709\u9898\u76ee\uff0c\u8bf7\u8fd4\u56de");
			questionContainer.addView(error);
		} 
		else {
			questions = this.subject.m_listQuestion;
			title.setText(ListenDataService.getPaperTitle(this.subject.iPaperID));
			setCollected(ListenDataService.isCollected(this.subject.iSubjectID));

			for (int i = 0; i < questions.size(); i++) {
				ListenPracticeItemView itemLayout = new ListenPracticeItemView(
						context, this, showAnswers);
				itemLayout.bindQuestion(
						(ListenQuestion) questions.get(i),
						WordFlagCache.getInfo(this.subject.iSubjectID,
								((ListenQuestion) questions.get(i)).iQuestionID));
				// Every question starts with a bare backtick so getAnswerString has a piece for
				// unanswered questions.
				answers.put(((ListenQuestion) questions.get(i)).iQuestionID, "`");
				questionContainer.addView(itemLayout);
			}
		}
	}

	public final String getAnswerString() {
		String answer = null;
		StringBuffer answerList = new StringBuffer();
		// For example, with three questions where only the first is answered 0 and the third 2,
		// the result is A``C`.
		for (int i = 0; i < questions.size(); i++) {
			ListenQuestion question = (ListenQuestion) questions.get(i);
			answer = (String) answers.get(Integer.valueOf(question.iQuestionID));
			answerList.append(answer);
		}

		return answerList.toString();
	}

	/**
	 * Re-reads the collected flag from ListenDataService and updates the button and the subject; a
	 * subject must already be set.
	 */
	public final void refreshCollectState() {
		setCollected(ListenDataService.isCollected(subject.iSubjectID));
	}
}
