/*
 * Click handler on PayRecordDetailView that returns to the previous page by calling goBack on the
 * activity held in ActivityHolder.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.global.ActivityHolder;

final class LogoutClickListener implements View.OnClickListener {
    private PayRecordDetailView owner;

    LogoutClickListener(PayRecordDetailView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ActivityHolder.currentActivity.goBack();
    }
}
