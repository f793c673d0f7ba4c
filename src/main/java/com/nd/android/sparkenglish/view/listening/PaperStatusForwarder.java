/*
 * Passes each changed text answer, with its page, group and correctness, to
 * PaperTestCommonView.saveTextAnswer unchanged.
 */
package com.nd.android.sparkenglish.view.listening;

/**
 * 答案状态记录的中转类 <br/>
 * 转发答案状态的改变
 */
final class PaperStatusForwarder implements TextAnswerListener {

	@Override
	public final void onTextAnswerChanged(int page, int group, String answer, boolean isCorrect) {
		PaperTestCommonView.saveTextAnswer(page, group, answer, isCorrect);
	}
}
