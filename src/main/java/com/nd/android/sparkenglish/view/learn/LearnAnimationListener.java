package com.nd.android.sparkenglish.view.learn;

import android.view.animation.Animation;

/**
 * The listener for animation events
 * 
 */
final class LearnAnimationListener implements Animation.AnimationListener {

    /**
     * Instantiates a new learn animation listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnAnimationListener(Learn learnActivity) {

        this.learn = learnActivity;

        return;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {

        // At the end of the animation, current playback is stopped first and auto play is resumed
        // after. The start and repeat callbacks do nothing.
        this.learn.stopWordPlayback();
        this.learn.resumeAutoPlay();

        return;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    
        return;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    
        return;
    }

    private Learn learn;
}
