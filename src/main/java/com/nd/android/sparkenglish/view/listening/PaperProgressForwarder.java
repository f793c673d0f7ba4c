/*
 * Passes each option choice, with its page, group and correctness, to
 * PaperTestCommonView.saveOptionAnswer unchanged.
 */
package com.nd.android.sparkenglish.view.listening;

/**
 * 答案状态记录的中转类 <br/>
 * 转发答案状态的改变
 */
final class PaperProgressForwarder implements AnswerListener {

	@Override
	public final void onChoiceMade(int page, int group, int choice, boolean isCorrect) {
		PaperTestCommonView.saveOptionAnswer(page, group, choice, isCorrect);
	}

}
