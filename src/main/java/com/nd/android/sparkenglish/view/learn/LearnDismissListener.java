/*
 * When a dialog on the learning screen is dismissed, stops all work of the screen's record task,
 * if it has one.
 */
package com.nd.android.sparkenglish.view.learn;

import android.content.DialogInterface;

/**
 * 对话框消失后的动作
 * 
 */
final class LearnDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Instantiates a new learn dismiss listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    LearnDismissListener(Learn learnActivity) {

        this.learn = learnActivity;

        return;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {

        // recordTask may be unset, and the null check keeps dismissal from throwing.
        if (null != this.learn.recordTask) {
            this.learn.recordTask.stopAll();
        }

        return;
    }

    private Learn learn;
}
