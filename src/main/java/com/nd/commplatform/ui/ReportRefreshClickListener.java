/*
 * Refreshes BalanceView2 by sending its request through BalanceView2.sendRequest. Only after the
 * send is the control center paused.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class ReportRefreshClickListener implements View.OnClickListener {
    private BalanceView2 owner;

    ReportRefreshClickListener(BalanceView2 owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        BalanceView2.sendRequest(this.owner);
        ControlCenterHelper.pauseControlCenter();
    }
}
