/*
 * Click handler for ProductBuyView that stops the control center through
 * ControlCenterHelper.stopControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class SendCodeClickListener implements View.OnClickListener {
    private ProductBuyView owner;

    SendCodeClickListener(ProductBuyView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.stopControlCenter();
    }
}
