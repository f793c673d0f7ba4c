package com.nd.android.sparkenglish.view.course;

import android.os.Handler;
import android.os.Message;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;

/**
 * Message handler used by sound controller to respond to download messages.
 * 
 */
final class BuyMainDownloadHandler extends Handler {

    /**
     * Host Activity object.
     */
    final BuyMain buyMain;

    /**
     * Buffer used to hold text displayed.
     */
    StringBuffer statusText = new StringBuffer();

    /**
     * Task to be executed in each looper.
     */
    private Runnable updateTask = new BatchDownloadTextUpdater(this);

    /**
     * Constructor.
     * 
     * @param buyMain
     *            the host Activity object.
     */
    BuyMainDownloadHandler(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Handler#handleMessage(android.os.Message)
     */
    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // For 258, arg1 is a string resource id shown to the user. For 259, arg1 is the total and
        // arg2 the count done.
        switch (msg.what) {
        case 257:
            // notify user of download result.
            if (AppState.currentTask.getSucceededCount() == AppState
                    .currentTask.getTotalCount()) {
                CommonUtil.showToastResource(this.buyMain.context,
                        R.string.batch_download_pron_success);
            } else {
                CommonUtil.showToastResource(this.buyMain.context,
                        R.string.batch_download_pron_notallsuccess);
            }
            break;
        case 258:
            // dictBought is set just before the previous task is cancelled to switch dictionaries.
            // It is cleared after restarting, so a later 258 takes the error branch.
            if (this.buyMain.dictBought) {
                // the previous task was stopped for another dictionary -
                // start the task for this dictionary.
                this.buyMain.batchDownloadButton
                        .setText(R.string.batch_download_pron_cancel);
                this.buyMain.batchDownloadButton
                        .setOnClickListener(this.buyMain.cancelBatchListener);
                AppState.currentTask
                        .setCategory(this.buyMain.dict.lDictID);
                AppState.currentTask.startLoading();
                this.buyMain.dictBought = false;
            } else {
                // reset text to start downloading.
                statusText.delete(0, statusText.length());
                // statusText goes back to the start label, and the button gets the listener that
                // begins a new batch.
                statusText.append(this.buyMain.getResources().getString(
                        R.string.batch_download_pron));
                this.buyMain.batchDownloadButton
                        .setOnClickListener(this.buyMain.batchListenerClick);
                // display error message.
                CommonUtil.showToastResource(this.buyMain.context, msg.arg1);
            }
            break;
        case 259:
            // displays download progress.
            statusText.delete(0, statusText.length());
            if (!this.buyMain.dictBought) {
                // Progress reads done over total, e.g. arg2 3 and arg1 10 give the cancel label
                // followed by (3/10).
                String message =
                        String.format("%s(%d/%d)",
                                this.buyMain.context
                                        .getString(R.string.cancel),
                                msg.arg2, msg.arg1);
                statusText.append(message);
            } else {
                statusText.append(this.buyMain.getResources().getString(
                        R.string.batch_download_pron_cancel));
            }
            break;
        default:
        }
        // updateTask is posted after every message, unmatched codes included, once statusText has
        // been set.
        post(updateTask);
    }

}
