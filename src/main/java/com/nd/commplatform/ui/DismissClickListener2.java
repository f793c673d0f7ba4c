/*
 * Click handler for DenomSelectView that stops the control center through
 * ControlCenterHelper.stopControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class DismissClickListener2 implements View.OnClickListener {
    private DenomSelectView owner;

    DismissClickListener2(DenomSelectView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.stopControlCenter();
    }
}
