/*
 * Click handler for PayRecordDetailView that stops the control center through
 * ControlCenterHelper.stopControlCenter each time it is clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class RefreshClickListener implements View.OnClickListener {
    private PayRecordDetailView owner;

    RefreshClickListener(PayRecordDetailView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.stopControlCenter();
    }
}
