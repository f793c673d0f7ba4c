/*
 * Queries one dictionary's balance and price and fills the purchase screen with the result.
 * install does the work and returns a result code: a paid dictionary asks StudyManager for balance
 * and price into buyMain.dictExt, collecting any server text in a buffer, and a free one only
 * clears the price. onError shows that server text or falls back to the query task's error
 * display. onSuccess fills the text views and picks the buy button's label and listener from the
 * dictionary's bought, free, exist and update flags.
 */
package com.nd.android.sparkenglish.view.course;

import android.text.Html;
import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.AppState;
import com.nd.android.sparkenglish.common.CommonUtils;
import com.nd.android.sparkenglish.common.LearnCallback;
import com.nd.android.sparkenglish.download.StudyManager;

/**
 * Callback used to query entity info (balance and price) from server.
 * 
 */
final class BuyInfoCallback implements LearnCallback {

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
     * 
     * @param buyMain
     *            the host Activity.
     */
    BuyInfoCallback(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.common.LearnCallback#onError(int)
     */
    @Override
    public void onError(final int errorCode) {
        // the buffer is only created for dictionaries that are not free.
        if (messageBuffer != null && messageBuffer.length() > 0) {
            // Server text gathered during install takes priority over the generic text for the
            // code; free dictionaries never create the buffer, so the null check sends them to
            // showError.
            CommonUtil.showToast(this.buyMain.context,
                    messageBuffer.toString());
        } else {
            this.buyMain.queryTask.showError(errorCode);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.android.sparkenglish.common.LearnCallback#install()
     */
    @Override
    public int install() {
        int ret;
        if (!this.buyMain.dict.bFree) {
            // A new buffer on each install, so text from an earlier call is not shown again.
            messageBuffer = new StringBuffer();
            ret =
                    StudyManager.getBalanceAndPrice(this.buyMain.dict.lDictID,
                            this.buyMain.dictExt, messageBuffer);
        } else {
            // Free dictionaries make no server call; clearPrice's return value becomes the result
            // code.
            ret = this.buyMain.clearPrice();
        }
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.android.sparkenglish.common.LearnCallback#onSuccess()
     */
    @Override
    public void onSuccess() {
        this.buyMain.contentLayout.setVisibility(View.VISIBLE);
        this.buyMain.bookNameText.setText(this.buyMain.dict.sDictName);
        this.buyMain.copyrightText.setText(this.buyMain
                .getString(R.string.copyright));
        // The count shown is lWCount plus lPCount, e.g. 1200 words and 300 phrases display as
        // 1500.
        this.buyMain.wordCountText.setText(this.buyMain
                .getString(R.string.wordcount)
                + Integer.toString(this.buyMain.dict.lWCount
                        + this.buyMain.dict.lPCount));
        // Prices are formatted to two decimals, so 12.5 shows as 12.50.
        this.buyMain.originalPriceText
                .setText(this.buyMain
                        .getString(R.string.original_price)
                        + String.format("%.2f",
                                this.buyMain.dictExt.dOriginalPrice));
        this.buyMain.priceText.setText(this.buyMain
                .getString(R.string.price)
                + String.format("%.2f", this.buyMain.dictExt.dPrice));
        this.buyMain.introduceText.setText(Html
                .fromHtml(this.buyMain.dictExt.desc));
        // Built before the branch but only shown when the dictionary is neither bought nor free.
        String balance = CommonUtils.getUserDisplayName()
                + this.buyMain.getString(R.string.buy_balance)
                + this.buyMain.dictExt.dBalance;
        // Owned or free: when not yet on the device the button becomes Download via
        // returnListener; when present but outdated it becomes Update; when present and current it
        // is hidden.
        if (this.buyMain.dict.bBuied || this.buyMain.dict.bFree) {
            // dictionary is purchased or is free dictionary.
            if (this.buyMain.dict.bFree) {
                this.buyMain.balanceText.setText(R.string.free_dict);
            } else {
                this.buyMain.balanceText.setText(R.string.had_buy);
            }
            if (!this.buyMain.dict.bExist) {
                this.buyMain.buyButton.setText(R.string.download);
                this.buyMain.buyButton
                        .setOnClickListener(this.buyMain.returnListener);
                this.buyMain.batchDownloadButton.setVisibility(View.GONE);
            } else {
                if (this.buyMain.dict.bUpdate) {
                    this.buyMain.buyButton.setText(R.string.update);
                    this.buyMain.buyButton
                            .setOnClickListener(this.buyMain.returnListener);
                } else {
                    this.buyMain.buyButton.setVisibility(View.GONE);
                }
            }
        } else {
            // shows balance info.
            this.buyMain.balanceText.setText(balance);
            int buttonText = R.string.buy;
            // Example: balance 5.00 against price 8.00 shows Charge, while an equal balance shows
            // Buy, matching the >= test in BuyPayClickListener.
            if (this.buyMain.dictExt.dBalance < this.buyMain.dictExt.dPrice) {
                // user's balance is not sufficient to buy this dictionary.
                buttonText = R.string.charge;
            }
            this.buyMain.buyButton.setText(buttonText);
            try {
                // LOGIN_TYPE 1 selects the first password tip, and any other number selects the
                // second.
                if (Integer.parseInt(AppState.userInfo.LOGIN_TYPE) == 1) {
                    this.buyMain.passwordTipText
                            .setText(R.string.pay_password_tip_91);
                } else {
                    this.buyMain.passwordTipText
                            .setText(R.string.pay_password_tip_spark);
                }
            } catch (NumberFormatException e) {
                // A LOGIN_TYPE that is not a number falls back to the same tip as type 1.
                e.printStackTrace();
                this.buyMain.passwordTipText
                        .setText(R.string.pay_password_tip_91);
            }
            this.buyMain.passwordTipText.requestFocus();
            this.buyMain.batchDownloadButton.setVisibility(View.GONE);
        }
        // Runs after every successful query, whichever branch filled the screen.
        this.buyMain.resumeBatchDownload();
    }

}
