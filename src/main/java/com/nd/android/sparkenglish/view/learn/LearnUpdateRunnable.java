package com.nd.android.sparkenglish.view.learn;

/**
 * 显示下个单词
 * 
 */
final class LearnUpdateRunnable implements Runnable {

    /**
     * Instantiates a new learn update runnable.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnUpdateRunnable(Learn learnActivity) {

        this.learn = learnActivity;

        return;
    }

    @Override
    public final void run() {

        // Always moves to the next word. LearnTimerTask instead goes through showNextIfAutoPlay.
        this.learn.showNextWord();
        return;
    }

    private Learn learn;
}
