package com.nd.android.sparkenglish.view.course;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Click listener that returns to the caller with a download request.
 * 
 * 
 */
final class BuyConfirmClickListener implements View.OnClickListener {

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
    BuyConfirmClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // The launching intent is sent back, so the caller gets its original extras plus DOWNLOAD
        // set to true.
        Intent intent = this.buyMain.getIntent();
        intent.putExtra("DOWNLOAD", true);
        this.buyMain.setResult(Activity.RESULT_OK, intent);
        // The result is set before finish so that it reaches the caller.
        this.buyMain.finish();
    }

}
