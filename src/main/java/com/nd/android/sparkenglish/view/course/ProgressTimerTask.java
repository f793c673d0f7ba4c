package com.nd.android.sparkenglish.view.course;

import android.os.Message;

import com.nd.android.sparkenglish.common.AppState;

import java.util.TimerTask;

/**
 * Timer task that retrieves download progress.
 * 
 * 
 */
final class ProgressTimerTask extends TimerTask {

    /**
     * Host panel object.
     */
    private WordsPlanDialog panel;

    /**
     * Constructor.
     * 
     * @param panel the host panel.
     */
    ProgressTimerTask(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see java.util.TimerTask#run()
     */
    @Override
    public void run() {
        // retrieves download progress.
        int currentProgress = AppState.currentTask.getCurrentProgress();
        int maxProgress = AppState.currentTask.getMaxProgress();
        // The timer thread must not touch views, so progress goes through the panel's handler,
        // with arg1 holding the maximum and arg2 the current value.
        Message msg = new Message();
        msg.what = 265;
        msg.arg1 = maxProgress;
        msg.arg2 = currentProgress;
        // sends message.
        this.panel.downloadListener.sendMessage(msg);
    }

}
