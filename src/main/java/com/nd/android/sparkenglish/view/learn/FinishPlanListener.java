package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import java.util.HashMap;

/**
 * The listener for back to today's learn button
 * 
 */
final class FinishPlanListener implements View.OnClickListener {

    /**
     * Instantiates a new finish plan listener.
     * 
     * @param activity
     *            the activity
     */
    FinishPlanListener(LearnFinishView activity) {

        this.activity = activity;
        
        return;
    }

    @Override
    public final void onClick(View arg0) {

        // Reports origin 10 with OPERATOR 4. LearnFinishView.onShow also triggers this result.
        HashMap extras2 = new HashMap();
        extras2.put("OPERATOR_FROM", 10);
        extras2.put("OPERATOR", 4);
        
        activity.notifyResult(extras2);
        return;
    }

    private LearnFinishView activity;
}
