/*
 * Handles messages from the sound download and from the progress timer for one WordsPlanDialog,
 * keeping its downloading layout, cancel button and download button in step. Code 257 ends a
 * download. Code 258 either restarts the shared AppState.currentTask for this panel's dictionary
 * or reports an error and resets the panel. Code 265 carries progress values posted by
 * ProgressTimerTask.
 */
package com.nd.android.sparkenglish.view.course;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;

/**
 * Message handler used by sound controller to respond to download messages.
 * 
 */
final class CourseDownloadHandler extends Handler {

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
    CourseDownloadHandler(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
        // Completion compares the succeeded count with the max progress, e.g. 40 of 40 gives the
        // success toast and 38 of 40 the partial one.
        case 257:
            this.panel.stopProgressTimer();
            this.panel.downloadingLayout.setVisibility(View.GONE);
            this.panel.cancelButton.setVisibility(View.GONE);
            this.panel.downloadButton.setVisibility(View.VISIBLE);
            // notify user of download result.
            if (AppState.currentTask.getSucceededCount() == AppState
                    .currentTask.getMaxProgress()) {
                CommonUtil.showToastResource(
                        this.panel.context2,
                        R.string.batch_download_pron_success);
            } else {
                CommonUtil.showToastResource(
                        this.panel.context2,
                        R.string.batch_download_pron_notallsuccess);
            }
            break;
        case 258:
            // downloadStarted is set by CourseDownloadClickListener when it cancels another
            // dictionary's task. The 258 from that cancel becomes the cue to start this
            // dictionary, and clearing the flag makes any later 258 count as an error.
            if (this.panel.downloadStarted) {
                // user provides an different dictionary to be downloaded before
                // previous download task is finished - start new task.
                AppState.currentTask.setCategory(this.panel.dictId);
                AppState.currentTask.startLoading();
                this.panel.downloadStarted = false;
                this.panel.downloadingLayout.setVisibility(View.VISIBLE);
            } else {
                // arg1 of 404 shows the partial-success text; any other arg1 is used directly as a
                // string resource id.
                if (message.arg1 == 404) {
                    CommonUtil.showToast(this.panel.context2,
                            this.panel.context2
                                    .getString(R.string
                                            .batch_download_pron_notallsuccess));
                } else {
                    CommonUtil.showToastResource(this.panel.context2,
                            message.arg1);
                }
                this.panel.stopProgressTimer();
                this.panel.downloadingLayout.setVisibility(View.GONE);
                this.panel.cancelButton.setVisibility(View.GONE);
                this.panel.downloadButton.setVisibility(View.VISIBLE);
            }
            break;
        case 265:
            // Progress is ignored while switching dictionaries, so the cancelled task's counts are
            // not shown.
            if (!this.panel.downloadStarted) {
                // arg2 is the current progress and arg1 the maximum, as ProgressTimerTask fills
                // them.
                this.panel
                        .updateProgress(message.arg2, message.arg1);
            }
            break;
        // Any other code is ignored.
        default:
        }
    }

}
