/*
 * Builds one pager page of the listening test from static PaperTestCommonView state. The first and
 * last pages are blank placeholders. Every other page shows subject pageIndex-1 from the current
 * tab's list, as a ChoiceQuestionView for type 3 or a SubjectView otherwise. That view is
 * registered in practiceAnswers under its page index until the page's view is destroyed.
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

/**
 * 表示单个套题的Fragment 用于单个题目内容的显示
 */
public final class SubjectPageFragment extends Fragment {
	/**
	 * 当前套题对应的pager位置
	 */
	private int pageIndex;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the page index is 0, which gives a blank placeholder page.
		pageIndex = getArguments() != null ? getArguments().getInt("num") : 0;
	}

	/**
	 * 根据题目的类型创建对应的题目View
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView;

		// 首页和末页只放置空View
		if (pageIndex == 0 || pageIndex == PaperTestCommonView.pageCount - 1) {
			// With pageCount 12, pages 0 and 11 are blank and pages 1 to 10 show subjects 0 to 9.
			// Blank pages are never put in practiceAnswers.
			rootView = new View(PaperTestCommonView.appContext);
		} else {
			rootView = inflater.inflate(
					R.layout.listening_practice_simple, container, false);

			ListenSubject listenSubject;
			// Tabs 1 to 3 read the answered, unanswered and tagged subjects; tab 0 and any other
			// value read testSubjects. The chosen list must have at least pageIndex entries.
			switch (PaperTestCommonView.currentTab) {
			case 0:
				listenSubject = (ListenSubject) PaperTestCommonView.testSubjects
						.get(pageIndex - 1);
				break;

			case 1:
				listenSubject = (ListenSubject) PaperTestCommonView.answeredSubjects
						.get(pageIndex - 1);
				break;

			case 2:
				listenSubject = (ListenSubject) PaperTestCommonView.unansweredSubjects
						.get(pageIndex - 1);
				break;

			case 3:
				listenSubject = (ListenSubject) PaperTestCommonView.tagSubjects
						.get(pageIndex - 1);
				break;

			default:
				listenSubject = (ListenSubject) PaperTestCommonView.testSubjects
						.get(pageIndex - 1);
			}

			if (listenSubject.iType == 3) {
				LinearLayout parentLayout = (LinearLayout) rootView
						.findViewById(R.id.fatherViewLayout);
				parentLayout.removeAllViews();

				ChoiceQuestionView choiceView;
				// Mode 1 is used once the test is submitted or when testMode is 2, and mode 0
				// otherwise.
				if (PaperTestCommonView.testSubmitted
						|| PaperTestCommonView.testMode == 2)
					choiceView = new ChoiceQuestionView(rootView.getContext(),
							1);
				else
					choiceView = new ChoiceQuestionView(rootView.getContext(),
							0);

				choiceView.setReadOnly(false);
				choiceView.setSubject((ListenSubject) listenSubject);
				choiceView.setAnswerListener(PaperTestCommonView.textAnswerListener);
				// The view is registered under the page index so other code can reach it while it
				// is live; onDestroyView removes it.
				PaperTestCommonView.practiceAnswers.put(pageIndex,
						choiceView);

				parentLayout.addView(choiceView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				LinearLayout parentLayout = (LinearLayout) rootView
						.findViewById(R.id.fatherViewLayout);
				parentLayout.removeAllViews();

				// This view is built with appContext instead of the inflater's context and is
				// given the shared option listener.
				SubjectView subjectView = new SubjectView(
						PaperTestCommonView.appContext,
						PaperTestCommonView.optionAnswerListener);
				subjectView.setSubject((ListenSubject) listenSubject);
				PaperTestCommonView.practiceAnswers.put(pageIndex,
						subjectView);
				parentLayout.addView(subjectView,
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
		return rootView;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// The key is boxed to match the one used by put, so this page's entry is the one removed.
		PaperTestCommonView.practiceAnswers.remove(Integer.valueOf(pageIndex));
	}
}
