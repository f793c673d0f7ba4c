/*
 * Click handler for RechargeDetailView that pauses the control center through
 * ControlCenterHelper.pauseControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class ConfirmClickListener2 implements View.OnClickListener {
    private RechargeDetailView owner;

    ConfirmClickListener2(RechargeDetailView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.pauseControlCenter();
    }
}
