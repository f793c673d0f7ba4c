package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.download.StudyManager;

/**
 * Callback used to pay price and buy entity.
 * 
 */
final class BuyPurchaseCallback implements LearnCallback {
    /**
     * Host Activity object.
     */
    private BuyMain buyMain;

    /**
     * Buffer used to hold text messages.
     */
    private StringBuffer messageBuffer;

    /**
     * Constructor.
     * @param buyMain the host Activity.
     */
    BuyPurchaseCallback(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nd.android.sparkenglish.common.LearnCallback#onError(int)
     */
    @Override
    public void onError(final int errorCode) {
        // messageBuffer is created only in runInBackground, which must run before onFinish. A
        // message in it takes precedence over the error code.
        if (messageBuffer.length() > 0) {
            CommonUtil.showToast(this.buyMain.context, messageBuffer.toString());
        } else {
            this.buyMain.buyTask.showError(errorCode);
        }        
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.nd.android.sparkenglish.common.LearnCallback#install()
     */
    @Override
    public int install() {
        messageBuffer = new StringBuffer();
        // Any text written into messageBuffer here is later shown as a toast.
        return StudyManager.fetchDictDetail(this.buyMain.dict.lDictID, messageBuffer);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nd.android.sparkenglish.common.LearnCallback#onSuccess()
     */
    @Override
    public void onSuccess() {
        // set user purchased this dictionary and display download button.
        this.buyMain.dict.bBuied = true;
        // bBuied is updated locally so BuyInfoCallback shows the bought state on the next refresh.
        // Download is the only remaining action, and it returns to the caller.
        this.buyMain.balanceText.setText(R.string.had_buy);
        this.buyMain.buyButton.setText(R.string.download);
        this.buyMain.buyButton.setOnClickListener(this.buyMain.returnListener);
        this.buyMain.batchDownloadButton.setVisibility(View.GONE);
    }

}
