package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import java.util.HashMap;

/**
 * The listener for learn next group button
 * 
 */
final class FinishNextListener implements View.OnClickListener {

    /**
     * Instantiates a new finish next listener.
     * 
     * @param learnFinishActivity
     *            the learn finish activity
     */
    FinishNextListener(LearnFinishView learnFinishActivity) {
        
        this.activity = learnFinishActivity;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // Reports origin 10 with OPERATOR 1. The other two buttons send 4 and 9.
        HashMap result = new HashMap();
        result.put("OPERATOR_FROM", 10);
        result.put("OPERATOR", 1);
        
        this.activity.notifyResult(result);
        return;
    }

    private LearnFinishView activity;
}
