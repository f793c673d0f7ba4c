/*
 * Builds one page of the paper test pager from PaperTestCommonView's static state. Pages 0 and
 * totalCount - 1 are empty padding views. Each other page shows testSubjects entry pageNum - 1, as
 * an editable ChoiceQuestionView for type 3 or as a SubjectView otherwise. Each view built is
 * registered in subjectAnswers under its page number and removed in onDestroyView.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.entity.ListenSubject;

public final class SimplePageFragment extends Fragment {
	private int pageNum;

	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments fall back to page 1, the first subject.
		pageNum = getArguments() != null ? getArguments().getInt("num") : 1;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView;
		// For example, with totalCount 6, pages 0 and 5 are blank and page 3 shows testSubjects
		// index 2.
		if (pageNum == 0 || pageNum == PaperTestCommonView.totalCount - 1) {
			rootView = new View(PaperTestCommonView.appContext);	
		} 
		else {
			SimplePageHolder pageHolder = new SimplePageHolder();
			ListenSubject listenSubject= (ListenSubject) PaperTestCommonView.testSubjects.get(pageNum - 1);
			rootView = inflater.inflate(R.layout.listening_practice_simple, container, false);
			pageHolder.pageLayout = (LinearLayout) rootView.findViewById(R.id.fatherViewLayout);
			if (listenSubject.iType == 3) {
				ChoiceQuestionView speakPage;
				// Once the test is submitted, the page is built with 1 instead of 0.
				if (PaperTestCommonView.testSubmitted) {
					speakPage = new ChoiceQuestionView(rootView.getContext(), 1);
				}
				else {
					speakPage = new ChoiceQuestionView(rootView.getContext(), 0);
				}
				speakPage.setReadOnly(false);
				speakPage.setSubject(listenSubject);
				// Type-3 answers go to textAnswerListener and all other answers go to
				// optionAnswerListener; both are static and shared by every page.
				speakPage.setAnswerListener(PaperTestCommonView.textAnswerListener);
				PaperTestCommonView.subjectAnswers.put(pageNum, speakPage);
				pageHolder.pageLayout.addView(speakPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} 
			else {
				SubjectView subjectView = new SubjectView(rootView.getContext(), PaperTestCommonView.optionAnswerListener);
				subjectView.setSubject(listenSubject);
				PaperTestCommonView.subjectAnswers.put(pageNum, subjectView);	
				pageHolder.pageLayout.addView(subjectView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}

		return rootView;
	}

	public final void onDestroyView() {
		super.onDestroyView();
		// Removing the entry keeps subjectAnswers limited to pages whose views exist; blank pages
		// never add one.
		PaperTestCommonView.subjectAnswers.remove(pageNum);
	}
}
