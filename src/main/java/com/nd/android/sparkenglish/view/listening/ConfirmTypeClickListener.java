/*
 * Reports a click to the owning FinishConfirmView through notifyResult with operator code 15 and
 * the view's confirmType read at click time. Code 15 is the only difference from the listener that
 * sends 14.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class ConfirmTypeClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    ConfirmTypeClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 15);
        runParams.put("CONFIRM_TYPE", payDialog.confirmType);
        payDialog.notifyResult(runParams);
    }
}
