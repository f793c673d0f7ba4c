/*
 * Sends operator code 114 to the dialog and adds mode under NONE_TIP only when correctCount is 0,
 * where the 115 listener tests wrongCount instead.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class PayOptionRetryClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayOptionRetryClickListener(FinishConfirmView payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 114);
        if (payDialog.correctCount == 0) {
            runParams.put("NONE_TIP", payDialog.mode);
        }
        // UnableDismiss is forwarded on every click, as a null value when the extra is missing.
        runParams.put("UnableDismiss", payDialog.extras.get("UnableDismiss"));
        payDialog.notifyResult(runParams);
    }
}
