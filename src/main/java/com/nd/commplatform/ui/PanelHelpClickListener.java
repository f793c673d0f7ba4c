/*
 * Click handler for BalanceView that calls ControlCenterHelper.updateControlCenter with the
 * arguments 8 and 44 when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class PanelHelpClickListener implements View.OnClickListener {
    private BalanceView owner;

    PanelHelpClickListener(BalanceView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.updateControlCenter(8, 44);
    }
}
