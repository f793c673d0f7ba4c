package com.nd.android.sparkenglish.view.learn;

import android.view.View;

/**
 * The listener for start learning button
 * 
 */
final class LearnStartListener implements View.OnClickListener {
    
    /**
     * Instantiates a new start learning listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnStartListener(Learn learnActivity) {
        
        this.learn = learnActivity;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // The clicked view is ignored; all the work is done in onLearnFinished.
        this.learn.onLearnFinished();
        return;
    }

    private Learn learn;
}
