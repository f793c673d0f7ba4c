/*
 * One page of paper practice, built from static state in PaperPracticeCommonView. The first and
 * last pages are blank Views, and page n between them shows subject n - 1. Type 3 subjects get a
 * read-only ChoiceQuestionView with an answer-explanation tab. Other types get a
 * ListeningQuestionView with practice, forecast and original-text tabs. Each question view is
 * registered in answerFragments under its page number when the view is built and removed in
 * onDestroyView.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenSubject;

public final class PracticeQuestionFragment extends Fragment {
	private int pageNum;

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the page number defaults to 1, the first page that shows a subject.
		if (getArguments() != null)
		pageNum = getArguments().getInt("num");
		else
		pageNum = 1;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Example: with pageLimit 5, pages 0 and 4 are blank and pages 1 to 3 show subjects 0 to
		// 2.
		if (pageNum == 0 || pageNum == PaperPracticeCommonView.pageLimit - 1){
			view = new View(PaperPracticeCommonView.appContext);
		} else {
			SubjectDetailViews infoViews = new SubjectDetailViews();
			ListenSubject subject = (ListenSubject)PaperPracticeCommonView.subjects.get(pageNum - 1);
			view = inflater.inflate(R.layout.listening_common_pager, container, false);

			// For type 3, the forecast tab is relabelled as answer explanation and shows
			// buildAnswerText, and the original-text tab is hidden.
			if (subject.iType == 3) {
				infoViews.exerciseTab = (TextView)view.findViewById(R.id.tvPractice);
				infoViews.exerciseTab.setOnClickListener(infoViews.exerciseTabListener);
				infoViews.exerciseTab.setText(R.string.practice);

				infoViews.forecastTab = (TextView)view.findViewById(R.id.tvForecast);
				infoViews.forecastTab.setOnClickListener(infoViews.forecastTabListener);
				infoViews.forecastTab.setText(R.string.answer_explain);

				infoViews.originalTab = (TextView)view.findViewById(R.id.tvSection);
				infoViews.originalTab.setVisibility(View.GONE);

				infoViews.exercisePanel = ((LinearLayout)view.findViewById(R.id.fatherLayout));
				infoViews.forecastPanel = ((LinearLayout)view.findViewById(R.id.llForecast));
				infoViews.originalPanel = ((LinearLayout)view.findViewById(R.id.llSection));

				infoViews.forecastText = ((TextView)view.findViewById(R.id.tvForecastBox));
				infoViews.forecastText.setText(Html.fromHtml(SubjectDetailViews.buildAnswerText(subject)));
				// A color of 0 is fully transparent.
				infoViews.forecastText.setBackgroundColor(0);
				ChoiceQuestionView questionView = new ChoiceQuestionView(view.getContext(), 0);
				// Must come before setSubject, which hands the flag to the dictation item it
				// builds. setAnswerListener needs that item, so it comes after setSubject.
				questionView.setReadOnly(true);
				questionView.setSubject(subject);
				questionView.setAnswerListener(PaperPracticeCommonView.dataSource);
				PaperPracticeCommonView.answerFragments.put(pageNum, questionView);
				// A width of -1 is MATCH_PARENT and a height of -2 is WRAP_CONTENT.
				infoViews.exercisePanel.addView(questionView, new ViewGroup.LayoutParams(-1, -2));
				
				questionView.setFocusable(false);
				questionView.setFocusableInTouchMode(false);
				// Only the page whose subject index equals currentSubjectIndex requests focus.
				if (pageNum - 1 == PaperPracticeCommonView.currentSubjectIndex)
					questionView.focus();
			} else {
				infoViews.exerciseTab = ((TextView)view.findViewById(R.id.tvPractice));
				infoViews.exerciseTab.setOnClickListener(infoViews.exerciseTabListener);

				infoViews.forecastTab = ((TextView)view.findViewById(R.id.tvForecast));
				infoViews.forecastTab.setOnClickListener(infoViews.forecastTabListener);

				infoViews.originalTab = ((TextView)view.findViewById(R.id.tvSection));
				infoViews.originalTab.setOnClickListener(infoViews.originalTabListener);

				infoViews.exercisePanel = ((LinearLayout)view.findViewById(R.id.fatherLayout));
				infoViews.forecastPanel = ((LinearLayout)view.findViewById(R.id.llForecast));
				infoViews.originalPanel = ((LinearLayout)view.findViewById(R.id.llSection));

				infoViews.forecastText = ((TextView)view.findViewById(R.id.tvForecastBox));
				infoViews.detailText = ((TextView)view.findViewById(R.id.tvSectionBox));
				ListeningQuestionView listeningQuestionView = new ListeningQuestionView(view.getContext());
				listeningQuestionView.setSubject(subject);
				// Hides the question view's own title.
				listeningQuestionView.title.setVisibility(View.GONE);
				infoViews.exercisePanel.addView(listeningQuestionView, new ViewGroup.LayoutParams(-1, -2));
				PaperPracticeCommonView.answerFragments.put(pageNum, listeningQuestionView);

				// Fills the forecast box or hides the forecast tab; the original-text box gets
				// subject.sText rendered as HTML.
				SubjectDetailViews.showForecast(infoViews, subject);
				infoViews.detailText.setText(Html.fromHtml(subject.sText));
			}
			Log.i("my", new StringBuilder().append("onCreateView").append(pageNum).toString());
		}
		return view;
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// The boxed key equals the autoboxed key used by put, so this page's entry is removed.
		PaperPracticeCommonView.answerFragments.remove(Integer.valueOf(pageNum));
	}
}
