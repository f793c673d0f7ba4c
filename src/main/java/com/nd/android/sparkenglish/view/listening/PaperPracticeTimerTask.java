/*
 * Runs on a Timer thread and sends message 262 to the view's progressHandler on each run, so the
 * page work happens on that handler's thread rather than the timer's.
 */
package com.nd.android.sparkenglish.view.listening;

import android.os.Message;

import java.util.TimerTask;

/**
 * Timer task that notifies the current practice page
 */
final class PaperPracticeTimerTask extends TimerTask {

    private PaperPracticeCommonView paperPracticeView;

    PaperPracticeTimerTask(PaperPracticeCommonView currentView) {
        super();
        this.paperPracticeView = currentView;
    }

    @Override
    public final void run() {
        Message msg = new Message();
        msg.what = 262;
        paperPracticeView.progressHandler.sendMessage(msg);
    }
}
