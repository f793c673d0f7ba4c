package com.nd.android.sparkenglish.view;

import android.widget.RadioGroup;

final class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private LearnByQuestionView learnView;

	OptionCheckedListener(LearnByQuestionView learnView) {
		this.learnView = learnView;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Changes are ignored unless binding is set. Otherwise the answer is scored, saved and the
		// options locked.
		if (learnView.binding) {
			boolean correct = checkedId == learnView.selectedOptionId;
			
			learnView.showAnswer(correct);
			learnView.listener.onAnswer(learnView.wordInfo.sWord, checkedId, correct);

			learnView.setOptionsClickable(false);
		}
	}
}
