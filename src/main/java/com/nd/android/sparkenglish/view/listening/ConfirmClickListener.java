/*
 * Turns a click into a result map for the owning FinishConfirmView, carrying operator code 14 and
 * the view's confirmType, and hands it to notifyResult.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

/**
 * Confirm button click listener
 */
final class ConfirmClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    ConfirmClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 14);
        // confirmType is read when the click happens, not when the listener is built, so a later
        // change to it is what gets reported.
        runParams.put("CONFIRM_TYPE", payDialog.confirmType);
        payDialog.notifyResult(runParams);
    }
}
