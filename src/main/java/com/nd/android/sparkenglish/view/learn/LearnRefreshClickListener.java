package com.nd.android.sparkenglish.view.learn;

import android.view.View;

/**
 * The listener for refresh click
 * 
 */
final class LearnRefreshClickListener implements View.OnClickListener {

    /**
     * Instantiates a new learn refresh click listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnRefreshClickListener(Learn learnActivity) {

        this.learn = learnActivity;

        return;
    }

    @Override
    public final void onClick(View view) {

        // Auto play is paused before prepareLearnView runs and is not resumed here.
        this.learn.pauseAutoPlay();
        
        this.learn.prepareLearnView();

        return;
    }

    private Learn learn;

}
