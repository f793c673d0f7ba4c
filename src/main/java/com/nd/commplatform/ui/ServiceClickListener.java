/*
 * Click handler for ConfirmView that returns to the previous page by calling goBack on
 * ActivityHolder's current activity.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.global.ActivityHolder;

final class ServiceClickListener implements View.OnClickListener {
    private ConfirmView owner;

    ServiceClickListener(ConfirmView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ActivityHolder.currentActivity.goBack();
    }
}
