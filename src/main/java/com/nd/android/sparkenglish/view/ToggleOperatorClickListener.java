/*
 * On each click, reads the dialog's confirmed flag at that moment. It reports OPERATOR_FROM 13
 * when the flag is set and 14 when it is not, in a new map passed to notifyResult.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import java.util.HashMap;

/**
 * reports operator source 13 or 14 to {@link ConfirmDialog}, depending on its
 * confirmed flag.
 * 
 */
final class ToggleOperatorClickListener implements View.OnClickListener {

    private ConfirmDialog listener;

    ToggleOperatorClickListener(ConfirmDialog listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        if (listener.confirmed) {
            ret.put("OPERATOR_FROM", 13);
        } else {
            ret.put("OPERATOR_FROM", 14);
        }
        listener.notifyResult(ret);
    }

}
