/*
 * On each click, builds a new one-entry map with OPERATOR_FROM set to 15 and passes it to the
 * ConfirmDialog's notifyResult.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

import java.util.HashMap;

/**
 * reports operator source 15 to {@link ConfirmDialog}.
 * 
 */
final class OperatorClickListener implements View.OnClickListener {

    private ConfirmDialog listener;

    OperatorClickListener(ConfirmDialog listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("OPERATOR_FROM", 15);
        listener.notifyResult(ret);
    }

}
