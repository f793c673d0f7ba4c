/*
 * Opens the records view from BalanceView2 with flag 1 and check id 1. Both extras go onto the
 * current activity's intent before updateControlCenter(17, 5) is called, so they are set when it
 * runs.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;

final class ReportFlagClickListener implements View.OnClickListener {
    private BalanceView2 owner;

    ReportFlagClickListener(BalanceView2 owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_flag", 1);
        ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_check_id", 1);
        ControlCenterHelper.updateControlCenter(17, 5);
    }
}
