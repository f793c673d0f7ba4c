package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.SoundController;

/**
 * Listener to respond to press events of download button.
 * 
 */
final class CourseDownloadClickListener implements View.OnClickListener {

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
    CourseDownloadClickListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Without network nothing happens, not even the progress timer.
        if (CommonUtil.ensureNetwork(panel.context2)) {
            // With no shared task yet, a new SoundController is created for this dictionary with
            // this panel's handler and then started.
            if (AppState.currentTask == null) {
                // starts download task for current dictionary.
                panel.downloadListener =
                        new CourseDownloadHandler(panel);
                (AppState.currentTask = new SoundController(
                        panel.dictId, panel.downloadListener)).startLoading();
                this.panel.downloadingLayout.setVisibility(View.VISIBLE);
                this.panel.cancelButton.setVisibility(View.VISIBLE);
                this.panel.downloadButton.setVisibility(View.GONE);
            } else {
                // A task that is not running is reset, pointed at this dictionary and started
                // again.
                if (!AppState.currentTask.isRunning()) {
                    // restart the task for this dictionary.
                    AppState.currentTask.reset();
                    AppState.currentTask.setCategory(panel.dictId);
                    AppState.currentTask.startLoading();
                    this.panel.showDownloading();
                } else {
                    if (AppState.currentTask.getStatus() == panel.dictId) {
                        // current task is same as this panel
                        CommonUtil.showToastResource(
                                panel.context2,
                                R.string.downloading_listen);
                        this.panel.downloadingLayout.setVisibility(View.VISIBLE);
                        this.panel.cancelButton.setVisibility(View.VISIBLE);
                        this.panel.downloadButton.setVisibility(View.GONE);
                    } else {
                        // current task is different from this panel - stop
                        // it so that a new download task can be started.
                        this.panel.downloadStarted = true;
                        AppState.currentTask.reset();
                        this.panel.showDownloading();
                        // stops download operation and resets category.
                        AppState.currentTask.cancel();
                        AppState.currentTask.setCategory(0);
                    }
                }
            }
            // The progress timer starts in every branch once the network check passes.
            panel.startProgressTimer();
        }
    }

}
