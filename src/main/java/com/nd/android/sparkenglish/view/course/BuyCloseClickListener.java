package com.nd.android.sparkenglish.view.course;

import android.view.View;

/**
 * Listener to close dialog.
 * 
 * 
 */
final class BuyCloseClickListener implements View.OnClickListener {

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
    BuyCloseClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // No result is set here, so the caller gets whatever was set earlier, RESULT_CANCELED by
        // default.
        this.buyMain.finish();
    }

}
