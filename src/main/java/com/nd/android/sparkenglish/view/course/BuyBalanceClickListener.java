/*
 * Click handler that starts a new query for the user's balance and the dictionary's price. Each
 * click replaces the host's queryTask with a new ProgressTask. That task shows the querying
 * message and drives a fresh BuyInfoCallback, and it is then started.
 */
package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

/**
 * Listener used to refresh balance.
 * 
 * 
 */
final class BuyBalanceClickListener implements View.OnClickListener {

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
    BuyBalanceClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // The task is stored on the host before it starts because BuyInfoCallback.onError reports
        // through buyMain.queryTask.showError, so the field must point at this task.
        this.buyMain.queryTask =
                new ProgressTask(this.buyMain,
                        R.string.querying_balance_and_price, new BuyInfoCallback(
                                this.buyMain));
        this.buyMain.queryTask.startTask();
    }

}
