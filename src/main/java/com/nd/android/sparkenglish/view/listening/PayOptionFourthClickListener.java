/*
 * Sends a one-entry result map with operator code 20 to notifyResult. No dialog field is read, so
 * the result never varies.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class PayOptionFourthClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayOptionFourthClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 20);
        payDialog.notifyResult(runParams);
    }

}
