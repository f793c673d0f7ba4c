/*
 * Click handler for SmsRechargeView2 that pauses the control center through
 * ControlCenterHelper.pauseControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class HelpClickListener2 implements View.OnClickListener {
    private SmsRechargeView2 owner;

    HelpClickListener2(SmsRechargeView2 owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.pauseControlCenter();
    }
}
