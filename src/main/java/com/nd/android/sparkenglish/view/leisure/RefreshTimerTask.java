/*
 * Each tick runs on the Timer's own thread and asks the leisure screen, reached through the start
 * listener, to show its playback counter.
 */
package com.nd.android.sparkenglish.view.leisure;

import java.util.TimerTask;

/**
 * 刷新计时器任务
 *
 */
final class RefreshTimerTask extends TimerTask {
    private StartTimerClickListener clickListener;

    RefreshTimerTask(StartTimerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void run() {
        clickListener.leisure.showPlaybackCounter();
    }
}
