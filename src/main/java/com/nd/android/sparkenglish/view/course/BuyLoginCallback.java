package com.nd.android.sparkenglish.view.course;

import android.util.Log;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.commplatform.ResultCallback;

/**
 * Handles login to pay platform.
 * 
 */
final class BuyLoginCallback implements ResultCallback {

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
    BuyLoginCallback(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.commplatform.ResultCallback#onResult(int)
     */
    @Override
    public void onResult(final int code) {
        Log.e("finishLoginProcess", "code:" + code);
        // Every result ends the sign-in, so that a later Recharge or Buy signs in again. Code 0
        // goes on to the pay platform balance; a failure before a batch starts falls back to the
        // plain balance query.
        this.buyMain.resetLoggingIn();
        if (code == 0) {
            this.buyMain.startPayment();
        } else {
            Log.v("BuyMain.loginPayPlatform()", "code = " + code);
            if (!buyMain.batchStarted) {
                this.buyMain.queryBalance();
            } else {
                CommonUtil.showToastResource(this.buyMain.context,
                        R.string.login_pay_platform_error);
            }
        }
        // The progress bar is hidden on every outcome.
        this.buyMain.hideProgressBar();
    }

}
