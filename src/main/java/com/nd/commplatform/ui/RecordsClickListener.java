/*
 * Pauses the control center first. Then, only when ProductBuyView has product info, its result
 * code is passed to AccountGateway.checkResultCode; with no product info, only the pause happens.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.account.AccountGateway;
import com.nd.commplatform.cache.ControlCenterHelper;

final class RecordsClickListener implements View.OnClickListener {
    private ProductBuyView owner;

    RecordsClickListener(ProductBuyView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.pauseControlCenter();
        if (this.owner.productInfo != null) {
            AccountGateway.getInstance();
            AccountGateway.checkResultCode(this.owner.productInfo.getResultCode());
        }
    }
}
