package com.nd.android.sparkenglish.view.learn;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;

/**
 * Download pron click listener
 * 
 */
final class PronDownloadClickListener implements View.OnClickListener {

    /**
     * Instantiates a new download click listener.
     * 
     * @param learnActivity
     *            the learn activity
     */
    PronDownloadClickListener(Learn learnActivity) {
        
        this.learn = learnActivity;
        
        return;
    }

    @Override
    public final void onClick(View view) {

        // The downloading panel hides on every click. The shared task is stopped and retargeted to
        // 0 only while a download is busy.
        this.learn.downloadingLayout.setVisibility(View.GONE);

        if (Learn.isDownloadBusy()) {
            AppState.currentTask.cancel();
            AppState.currentTask.setCategory(0);
        }

        return;
    }

    private Learn learn;
}
