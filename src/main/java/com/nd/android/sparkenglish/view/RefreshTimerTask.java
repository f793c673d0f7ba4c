package com.nd.android.sparkenglish.view;

import java.util.TimerTask;

/**
 * timer task that posts a refresh message to the recorder dialog's handler
 * 
 */
final class RefreshTimerTask extends TimerTask {

    private StartRecordTask owner;

    RefreshTimerTask(StartRecordTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread, so it only posts message 0 to the dialog's handler.
        owner.recorderDialog.recordHandler.sendEmptyMessage(0);
    }

}
