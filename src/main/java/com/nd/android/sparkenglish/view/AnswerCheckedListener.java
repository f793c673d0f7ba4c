package com.nd.android.sparkenglish.view;

import android.widget.RadioGroup;

/**
 * on answer choose listener
 * 
 */
final class AnswerCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private QuestionView holder;

    AnswerCheckedListener(QuestionView holder) {
        this.holder = holder;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Changes made while answersEnabled is false are not reported. The answer is correct only
        // when the checked id equals the id of the child at answerIdx.
        if (holder.answersEnabled) {
            holder.listener
                    .onProgress(holder.wordInfo.sWord, checkedId, checkedId == holder.answerGroup
                            .getChildAt(holder.wordInfo.answerIdx).getId());
        }
    }

}
