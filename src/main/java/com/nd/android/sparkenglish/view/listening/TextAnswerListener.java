/*
 * Callback that reports a text answer's index, question id, answer text and correctness.
 */
package com.nd.android.sparkenglish.view.listening;

public interface TextAnswerListener {
	void onTextAnswerChanged(int index, int questionId, String answer, boolean isCorrect);
}
