/*
 * Passes every text-answer change, unchanged, to the static CommonView.saveUserAnswer.
 */
package com.nd.android.sparkenglish.view.listening;

/**
 * 实现Listen项的回调
 */
final class ResultCallbackAdapter implements TextAnswerListener {

	@Override
	public final void onTextAnswerChanged(int subjectIndex, int optionIndex, String text, boolean isRight) {
		CommonView.saveUserAnswer(subjectIndex, optionIndex, text, isRight);
	}

}
