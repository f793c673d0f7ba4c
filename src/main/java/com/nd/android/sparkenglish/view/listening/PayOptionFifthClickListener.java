/*
 * Sends only operator code 112 through notifyResult, with no NONE_TIP or UnableDismiss entries,
 * unlike the 114 and 115 listeners.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

import java.util.HashMap;

final class PayOptionFifthClickListener implements View.OnClickListener {

    private FinishConfirmView payDialog;

    PayOptionFifthClickListener(FinishConfirmView currentView) {
        this.payDialog = currentView;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> runParams = new HashMap<String, Object>();
        runParams.put("OPERATOR_FROM", 112);
        payDialog.notifyResult(runParams);
    }

}
