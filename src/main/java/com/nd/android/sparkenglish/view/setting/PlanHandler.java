/*
 * Main-thread handler that turns messages from AppState.currentTask into WordsPlanDialog updates:
 * the progress bar and counter, the visibility of the downloading area and of the download and
 * cancel buttons, and result toasts. It shares state with the dialog through its package fields.
 * The most important is the downloading flag, which changes how a failure message is handled. The
 * dialog creates it once in startDownload and installs it on the current task.
 */
package com.nd.android.sparkenglish.view.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;

import java.net.HttpURLConnection;

final class PlanHandler extends Handler {
    private WordsPlanDialog dialog;

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            // download finished
            case 257:
                dialog.stopProgressTimer();
                dialog.downloadingLayout.setVisibility(View.GONE);
                dialog.cancelButton.setVisibility(View.GONE);
                dialog.downloadButton.setVisibility(View.VISIBLE);
                // Only an exact match counts as full success, e.g. 40 of 40; 39 of 40 shows the
                // partial-success toast instead.
                if (AppState.currentTask.getSucceededCount() == AppState.currentTask.getMaxProgress()) {
                    CommonUtil.showToastResource(dialog.context4,
                            R.string.batch_download_pron_success);
                } else {
                    CommonUtil.showToastResource(dialog.context4,
                            R.string.batch_download_pron_notallsuccess);
                }
                break;
            // progress update: arg2 done, arg1 total
            case 265:
                String progress = String.format("%d/%d", new Object[]{
                        Integer.valueOf(message.arg2), Integer.valueOf(message.arg1)});
                // While downloading is true the counter text is built but not shown, so the bar
                // keeps its last values.
                if (dialog.downloading) {
                    break;
                }
                dialog.progressBar.setMax(message.arg1);
                dialog.progressBar.setProgress(message.arg2);
                dialog.progressBar.invalidate();
                dialog.progressText.setText(progress);
                dialog.progressText.invalidate();
                break;
            // download failed
            case 258:
                // With the flag set, a failure restarts the task for this dialog's dictionary,
                // clears the flag and shows the downloading area, so a later failure reaches the
                // else branch.
                if(dialog.downloading)
                {
                    AppState.currentTask.setCategory(dialog.dictId);
                    AppState.currentTask.startLoading();
                    dialog.downloading = false;
                    dialog.downloadingLayout.setVisibility(View.VISIBLE);
                } else{
                    // A 404 code in arg1 shows the partial-success text; any other arg1 is used as
                    // a string resource id.
                    if (message.arg1 == HttpURLConnection.HTTP_NOT_FOUND) {
                        CommonUtil.showToast(dialog.context4,
                                dialog.context4.getString(R.string.batch_download_pron_notallsuccess));
                    } else {
                        CommonUtil.showToastResource(dialog.context4, message.arg1);
                    }
                    dialog.stopProgressTimer();
                    dialog.downloadingLayout.setVisibility(View.GONE);
                    dialog.cancelButton.setVisibility(View.GONE);
                    dialog.downloadButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    PlanHandler(WordsPlanDialog dialog) {
        this.dialog = dialog;
    }
}
