/*
 * Toggles the confusion mark on the current subject of PaperTestCommonView and keeps tagSubjects
 * and tagNum in step. It then refreshes the mark icon on the displayed view and the shared counts.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import com.flurry.android.ah;
import com.nd.android.sparkenglish.entity.ListenSubject;

/**
 * 迷惑标记事件的处理
 */
final class MarkClickListener implements View.OnClickListener {
	private PaperTestCommonView owner;
	
	MarkClickListener(PaperTestCommonView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// Flurry[听力][套题测试][标记]
		ah.a("[听力][套题测试][标记]");
		ListenSubject subject = (ListenSubject) PaperTestCommonView.currentSubjects()
				.get(PaperTestCommonView.currentIndex());
		subject.m_bIsDetermined = !subject.m_bIsDetermined;

		if (subject.m_bIsDetermined) {
			// The subject is inserted in sorted order and removed by object, so tagNum keeps
			// matching the list size as long as the flag and the list change together.
			PaperTestCommonView.insertSorted(
					PaperTestCommonView.tagSubjects, subject);
			PaperTestCommonView.tagNum++;
		} else {
			PaperTestCommonView.tagSubjects.remove(subject);
			PaperTestCommonView.tagNum--;
		}

		Object currentView = PaperTestCommonView.currentAnswerMap().get(
				owner.currentPosition);
		// The class must match exactly, so a subclass of SubjectView gets no icon refresh. The map
		// must hold a view at currentPosition, or getClass throws.
		if (currentView.getClass().equals(SubjectView.class)) {
			((SubjectView) currentView).updateMarkIcon();
		} else if (currentView.getClass().equals(ChoiceQuestionView.class)) {
			((ChoiceQuestionView) currentView).refreshTagState();
		}

		PaperTestCommonView.refreshCounts();
	}
}
