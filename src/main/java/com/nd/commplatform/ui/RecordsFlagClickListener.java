/*
 * Opens the records view from MenuView with flag 2 and check id 0. Both extras are written onto
 * the current activity's intent before updateControlCenter(51, 5) is called, so they are in place
 * when it runs.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;
import com.nd.commplatform.global.ActivityHolder;

final class RecordsFlagClickListener implements View.OnClickListener {
    private MenuView owner;

    RecordsFlagClickListener(MenuView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_flag", 2);
        ActivityHolder.currentActivity.getIntent().putExtra("SNSRechargeConsumRecordsView_check_id", 0);
        ControlCenterHelper.updateControlCenter(51, 5);
    }
}
