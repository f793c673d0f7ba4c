/*
 * Dialog button listener whose click handler performs no work, so a press has only whatever effect
 * the dialog itself gives it.
 */
package com.nd.android.sparkenglish.view.setting;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    private PlanManage planManage;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }

    CancelDialogListener(PlanManage planManage) {
        this.planManage = planManage;
    }
}
