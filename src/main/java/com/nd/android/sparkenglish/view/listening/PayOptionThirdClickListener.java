/*
 * Sends a one-entry result map with operator code 19 to notifyResult. The dialog's counts, mode
 * and extras are not consulted.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class PayOptionThirdClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayOptionThirdClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 19);
        payDialog.notifyResult(runParams);
    }

}
