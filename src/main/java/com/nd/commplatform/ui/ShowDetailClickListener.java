/*
 * Click handler for SmsBalanceView that stops the control center through
 * ControlCenterHelper.stopControlCenter each time it is clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class ShowDetailClickListener implements View.OnClickListener {
    private SmsBalanceView owner;

    ShowDetailClickListener(SmsBalanceView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.stopControlCenter();
    }
}
