/*
 * Builds one page of the CommonView question pager from that class's static state. The first and
 * last page numbers give empty views, and each page between them shows subjectList entry pageNum -
 * 1, which matches the two padding pages LoadQuestionsTask adds to totalPages. Type-3 subjects get
 * a read-only ChoiceQuestionView with an answer explanation; other subjects get a
 * ListeningQuestionView with a forecast and the original text. Each question view built is stored
 * in CommonView.subjectCache under its page number and removed again when the fragment's view is
 * destroyed.
 */
package com.nd.android.sparkenglish.view.listening;

import android.graphics.Color;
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

public final class ListeningPageFragment extends Fragment {
	private int pageNum;

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments the fragment falls back to page 1, the first real subject.
		pageNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView;
		// For example, three subjects make totalPages 5, so pages 0 and 4 are blank and page 2
		// shows subject index 1.
		if (pageNum == 0 || pageNum == CommonView.totalPages - 1) {
			// On a blank padding page no subject is read and nothing goes into subjectCache.
			rootView = new View(CommonView.appContext);
		} 
		else {
			SubjectViewHolder subjectHolder = new SubjectViewHolder(); // 每次新建一个 holder
			ListenSubject listenSubject = (ListenSubject) CommonView.subjectList.get(pageNum - 1);
			rootView = inflater.inflate(R.layout.listening_common_pager, container, false);
			// Type 3 uses the same layout ids but relabels the first two headers and hides the
			// third header.
			if (listenSubject.iType == 3) {
				subjectHolder.titleView = (TextView) rootView.findViewById(R.id.tvPractice);
				subjectHolder.titleView.setOnClickListener(subjectHolder.expandListener);
				subjectHolder.titleView.setText(R.string.practice); // 动态设置标题
				
				subjectHolder.forecastView = (TextView) rootView.findViewById(R.id.tvForecast);
				subjectHolder.forecastView.setOnClickListener(subjectHolder.collapseListener);
				subjectHolder.forecastView.setText(R.string.answer_explain); // 动态设置标题
				
				subjectHolder.answerView = (TextView) rootView.findViewById(R.id.tvSection);
				subjectHolder.answerView.setVisibility(View.GONE);

				subjectHolder.explainLayout = (LinearLayout) rootView.findViewById(R.id.fatherLayout);
				
				subjectHolder.detailLayout = (LinearLayout) rootView.findViewById(R.id.llForecast);
				
				subjectHolder.actionLayout = (LinearLayout) rootView.findViewById(R.id.llSection);
				
				subjectHolder.forecastText = (TextView) rootView.findViewById(R.id.tvForecastBox);
				// For type 3 the forecast box holds the answer text built from the subject, not a
				// forecast.
				subjectHolder.forecastText.setText(Html.fromHtml(SubjectViewHolder.buildAnswerText(listenSubject)));
				subjectHolder.forecastText.setBackgroundColor(Color.TRANSPARENT);

				ChoiceQuestionView speakPage= new ChoiceQuestionView(rootView.getContext(), 0);
				speakPage.setReadOnly(true);
				speakPage.setSubject(listenSubject);
				// Answers from every page go to the single CommonView.sharedCallback.
				speakPage.setAnswerListener(CommonView.sharedCallback);
				CommonView.subjectCache.put(pageNum, speakPage);

				subjectHolder.explainLayout.addView(speakPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// The view can take no focus on its own; only the page of the current subject has
				// focus() called below.
				speakPage.setFocusable(false);
				speakPage.setFocusableInTouchMode(false);

				// Subtracting 1 turns the page number back into a subject index so it can be
				// compared with curSubjectIndex.
				if (pageNum -1 == CommonView.curSubjectIndex) {
					speakPage.focus();
				}
			} 
			else {
				subjectHolder.titleView = (TextView) rootView.findViewById(R.id.tvPractice);
				subjectHolder.titleView.setOnClickListener(subjectHolder.expandListener);
				
				subjectHolder.forecastView = (TextView) rootView.findViewById(R.id.tvForecast);
				subjectHolder.forecastView.setOnClickListener(subjectHolder.collapseListener);
				
				subjectHolder.answerView = (TextView) rootView.findViewById(R.id.tvSection);
				// Only non-type-3 pages give the third header a click listener.
				subjectHolder.answerView.setOnClickListener(subjectHolder.listenListener);

				subjectHolder.explainLayout = (LinearLayout) rootView.findViewById(R.id.fatherLayout);
				
				subjectHolder.detailLayout = (LinearLayout) rootView.findViewById(R.id.llForecast);
				
				subjectHolder.actionLayout = (LinearLayout) rootView.findViewById(R.id.llSection);
				
				subjectHolder.forecastText = (TextView) rootView.findViewById(R.id.tvForecastBox);
				
				subjectHolder.explainText = (TextView) rootView.findViewById(R.id.tvSectionBox);

				ListeningQuestionView listeningQuestionView = new ListeningQuestionView(rootView.getContext());
				listeningQuestionView.setSubject(listenSubject);
				CommonView.subjectCache.put(pageNum, listeningQuestionView);

				subjectHolder.explainLayout.addView(listeningQuestionView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				
				// showForecast fills the forecast section, and the subject's own text goes into
				// explainText as HTML.
				SubjectViewHolder.showForecast(subjectHolder, listenSubject);
				
				subjectHolder.explainText.setText(Html.fromHtml(listenSubject.sText));
			}
			
			Log.i("my", "onCreateView" + pageNum);
		}

		return rootView;
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// Removing the entry keeps subjectCache limited to pages whose views still exist; blank
		// pages never added one, so for them the remove does nothing.
		CommonView.subjectCache.remove(pageNum);
	}
}
