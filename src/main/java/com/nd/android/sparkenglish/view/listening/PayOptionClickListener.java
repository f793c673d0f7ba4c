/*
 * Sends operator code 115 to the dialog through notifyResult. It adds mode under NONE_TIP only
 * when wrongCount is 0, and always forwards the UnableDismiss extra.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class PayOptionClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayOptionClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 115);
        if (payDialog.wrongCount == 0) {
            runParams.put("NONE_TIP", payDialog.mode);
        }
        // The key is put even when the extra is absent, in which case its value is null.
        runParams.put("UnableDismiss", payDialog.extras.get("UnableDismiss"));
        payDialog.notifyResult(runParams);
    }
}
