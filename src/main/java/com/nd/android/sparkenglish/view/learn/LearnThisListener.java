package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import java.util.HashMap;

/**
 * The listener for learn this button
 * 
 */
final class LearnThisListener implements View.OnClickListener {

    /**
     * Instantiates a new learn this listener.
     * 
     * @param learnFinishView
     *            the learn finish activity
     */
    LearnThisListener(LearnFinishView learnFinishView) {

        this.view = learnFinishView;
        
        return;
    }

    @Override
    public final void onClick(View view) {
        
        HashMap data = new HashMap();
        // Reports origin 10 with OPERATOR 9. The other two buttons send 4 and 1.
        data.put("OPERATOR_FROM", 10);
        data.put("OPERATOR", 9);
        
        this.view.notifyResult(data);
        return;
    }

    private LearnFinishView view;
}
