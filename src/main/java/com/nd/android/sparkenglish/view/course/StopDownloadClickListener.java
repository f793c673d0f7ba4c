package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;

/**
 * Listener to stop download.
 * 
 */
final class StopDownloadClickListener implements View.OnClickListener {

    /**
     * Host panel object.
     */
    private WordsPlanDialog panel;

    /**
     * Constructor.
     * 
     * @param panel
     *            the host panel.
     */
    StopDownloadClickListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // The panel always returns to its idle layout, even when the running task belongs to
        // another dictionary.
        this.panel.stopProgressTimer();
        this.panel.downloadingLayout.setVisibility(View.GONE);
        this.panel.cancelButton.setVisibility(View.GONE);
        this.panel.downloadButton.setVisibility(View.VISIBLE);
        // Only a task for this panel is cancelled. The category is then reset to 0, as in the
        // other stop paths.
        if (panel.isDownloadingHere()) {
            // current task is associated with this panel - cancel download
            // operation.
            AppState.currentTask.cancel();
            AppState.currentTask.setCategory(0);
        }
    }

}
