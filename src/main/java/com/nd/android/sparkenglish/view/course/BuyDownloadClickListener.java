package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.download.SoundController;

/**
 * Click listener used to respond to press events of batch download button.
 * 
 */
final class BuyDownloadClickListener implements View.OnClickListener {

    /**
     * Host Activity object.
     */
    private BuyMain buyMain;

    /**
     * Constructor.
     * 
     * @param buyMain
     *            the host Activity.
     */
    BuyDownloadClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Nothing happens without network.
        if (CommonUtil.ensureNetwork(this.buyMain.context)) {
            // With no shared task, a new SoundController starts for this dictionary and the button
            // switches to cancel.
            if (AppState.currentTask == null) {
                // starts download task for current dictionary.
                buyMain.batchListener = new BuyMainDownloadHandler(
                        this.buyMain);
                (AppState.currentTask = new SoundController(
                        this.buyMain.dict.lDictID,
                        buyMain.batchListener)).startLoading();
                this.buyMain.batchDownloadButton
                        .setText(R.string.batch_download_pron_cancel);
                this.buyMain.batchDownloadButton
                        .setOnClickListener(buyMain.cancelBatchListener);
            } else {
                // A task that is not running is pointed at this dictionary and restarted.
                if (!AppState.currentTask.isRunning()) {
                    // restart the task for this dictionary.
                    AppState.currentTask
                            .setCategory(this.buyMain.dict.lDictID);
                    AppState.currentTask.startLoading();
                    this.buyMain.startBatchDownload();
                } else {
                    if (AppState.currentTask.getStatus() == this.buyMain.dict.lDictID) {
                        // current task is same as this dictionary
                        CommonUtil.showToastResource(
                                buyMain.context,
                                R.string.downloading_listen);
                        this.buyMain.batchDownloadButton
                                .setText(R.string.batch_download_pron_cancel);
                        this.buyMain.batchDownloadButton
                                .setOnClickListener(buyMain.cancelBatchListener);
                    } else {
                        // current task is different from this dictionary -
                        // stop it so that a new download task can be started
                        // for current dictionary.
                        this.buyMain.dictBought = true;
                        // The new handler is installed and dictBought set before cancel. The 258
                        // that follows then reaches BuyMainDownloadHandler, which restarts the
                        // task for this dictionary.
                        this.buyMain.batchListener = new BuyMainDownloadHandler(
                                this.buyMain);
                        AppState.currentTask.setHandler(buyMain.batchListener);
                        // stops download operation and resets category.
                        AppState.currentTask.cancel();
                        AppState.currentTask.setCategory(0);
                    }
                }
            }
        }
    }

}
