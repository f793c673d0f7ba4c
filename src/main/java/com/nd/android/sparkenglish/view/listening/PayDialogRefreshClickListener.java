/*
 * Calls notifyFinish on its FinishConfirmView for any click, without building the result map that
 * the option listeners send.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class PayDialogRefreshClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayDialogRefreshClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        payDialog.notifyFinish();
    }

}
