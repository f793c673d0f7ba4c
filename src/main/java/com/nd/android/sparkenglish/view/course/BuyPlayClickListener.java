package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.sparkenglish.common.AppState;

/**
 * Listener used to stop batch download.
 * 
 */
final class BuyPlayClickListener implements View.OnClickListener {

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
    BuyPlayClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Only a batch download owned by this screen is cancelled. The category is then reset to
        // 0.
        if (this.buyMain.isBatchDownloading()) {
            AppState.currentTask.cancel();
            AppState.currentTask.setCategory(0);
        }
    }

}
