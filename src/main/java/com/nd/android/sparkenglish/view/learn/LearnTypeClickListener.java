/*
 * Handles a tap on one learn-mode row: it reads the LearnMode stored as the row's tag, checks the
 * matching radio button, then reports OPERATOR_FROM 9 together with that mode through the
 * selector's notifyResult.
 */
package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.common.LearnMode;

import java.util.HashMap;

final class LearnTypeClickListener implements View.OnClickListener {

    LearnTypeClickListener(LearnTypeSelector selector) {

        this.selector = selector;

        return;
    }

    @Override
    public final void onClick(View view) {

        LearnMode learnType = (LearnMode) view.getTag();

        // 选择学习模式
        selector.selectLearnType(learnType);

        HashMap extras = new HashMap();
        extras.put("OPERATOR_FROM", 9);
        extras.put("LEARN_TYPE", learnType);

        this.selector.notifyResult(extras);
        return;
    }

    private LearnTypeSelector selector;
}
