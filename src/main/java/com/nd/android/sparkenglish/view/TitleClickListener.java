/*
 * A title click plays the learn view's word through its context, but only in choose-meaning or
 * pronunciation mode; in any other mode it returns at once.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import com.nd.android.sparkenglish.common.LearnMode;

final class TitleClickListener implements View.OnClickListener {
	private LearnByQuestionView learnView;

	TitleClickListener(LearnByQuestionView learnView) {
		this.learnView = learnView;
	}

	@Override
	public final void onClick(View view) {
		if (learnView.mode != LearnMode.ByChooseMean
				&& learnView.mode != LearnMode.ByPron) {
			return;
		}
		
		learnView.wordInfo.play(learnView.context);
	}
	
}
