package com.nd.android.sparkenglish.view.learn;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;

/**
 * Handler for messages sent from other thread
 * 
 */
final class LearnMessageHandler extends Handler {

    /**
     * Instantiates a new learn message handler.
     * 
     * @param learn
     *            the learn
     */
    LearnMessageHandler(Learn learn) {
        
        super();
        
        this.learn = learn;
        
        return;
    }

    @Override
    public final void handleMessage(Message msg) {

        super.handleMessage(msg);

        // Messages run on the Looper of the thread that built this handler, so the view updates
        // below stay on that thread.
        switch (msg.what) {

        case 257:

            learn.downloadingLayout.setVisibility(View.GONE);

            // The success toast shows only when every item succeeded. For example, 48 of 50 shows
            // the partial toast.
            if (AppState.currentTask.getSucceededCount() == AppState.currentTask.getTotalCount()) {

                // 下载成功
                CommonUtil.showToastResource(learn.context, R.string.batch_download_pron_success);
            } else {

                // 下载不成功
                CommonUtil.showToastResource(learn.context, R.string.batch_download_pron_notallsuccess);
            }

            break;

        case 258:

            // With pendingPlay set, the shared task starts on the current server index and the
            // panel shows. Otherwise arg1 carries the error to report.
            if (learn.pendingPlay) {

                // Start download task and show the downloading layout.
                AppState.currentTask.setCategory(AppState.serverIndex);
                AppState.currentTask.startLoading();
                
                Learn.clearPendingPlay(learn);

                learn.downloadingLayout.setVisibility(View.VISIBLE);
            } else {

                // Show error message.
                if (msg.arg1 == 404) {
                    CommonUtil.showToast(learn.context,
                        learn.context.getString(R.string.batch_download_pron_notallsuccess));
                } else {
                    CommonUtil.showToastResource(learn.context, msg.arg1);
                }

                learn.downloadingLayout.setVisibility(View.GONE);
            }

            break;

        case 259:

            // Progress is forwarded as arg2, then arg1, and only while pendingPlay is false.
            if (!this.learn.pendingPlay) {
                Learn.updateDownloadProgress(learn, msg.arg2, msg.arg1);
            }

            break;

        default:
            break;
        }
        
        return;
    }

    private Learn learn;
}
