package com.nd.android.sparkenglish.view.course;

import android.view.View;

/**
 * Click listener to respond to press events of button.
 * 
 */
final class BuyPayClickListener implements View.OnClickListener {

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
    BuyPayClickListener(final BuyMain buyMain) {
        this.buyMain = buyMain;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Equal balance and price buy, e.g. 10.00 against 10.00. A balance of 9.99 against 10.00
        // goes to charge.
        if (this.buyMain.dictExt.dBalance >= this.buyMain.dictExt.dPrice) {
            // user's balance covers the price of the dictionary.
            this.buyMain.showBuyConfirm();
        } else {
            this.buyMain.checkLogin();
        }
    }

}
