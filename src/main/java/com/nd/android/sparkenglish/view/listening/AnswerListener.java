/*
 * Callback that reports an option chosen for one question and whether it is correct.
 */
package com.nd.android.sparkenglish.view.listening;

public interface AnswerListener {
	/**
	 * 选项作答触发该事件。
	 */
	void onChoiceMade(int subjectId, int questionId, int answer, boolean isCorrect);
}
