/*
 * Timer task that, on each firing, calls Learn.onAutoPlayTimer with the screen it was built for;
 * like any TimerTask it runs on the Timer's thread, not the UI thread.
 */
package com.nd.android.sparkenglish.view.learn;

import java.util.TimerTask;

/**
 * 自动更新单词的任务
 *
 */
final class LearnTimerTask extends TimerTask {
    
    /**
     * 构造方法
     * @param learn
     */
    LearnTimerTask(Learn learn) {
        super();
        this.learn = learn;
    }

    @Override
    public final void run() {
        
        Learn.onAutoPlayTimer(this.learn);
        return;
    }

    private Learn learn;
}
