/*
 * Forwards every text-answer change (index, item index, answer text and correctness) to the static
 * updateWordFlag, and holds no view reference of its own.
 */
package com.nd.android.sparkenglish.view.listening;

final class PaperPracticeProgressListener implements TextAnswerListener {
    
    PaperPracticeProgressListener() {
    }

    @Override
    public final void onTextAnswerChanged(int index, int itemIndex, String answerText,
            boolean ifCorrect) {
        PaperPracticeCommonView.updateWordFlag(index, itemIndex, answerText, ifCorrect);
    }
}
