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
        // Changes made while ready is false are not reported. The answer is correct only
        // when the checked id equals the id of the child at answerIdx.
        if (holder.ready) {
            holder.listener
                    .onProgress(holder.question.sWord, checkedId, checkedId == holder.answerGroup
                            .getChildAt(holder.question.answerIdx).getId());
        }
    }

}
