/*
 * Click handler for InputView that pauses the control center through
 * ControlCenterHelper.pauseControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class NameCancelClickListener implements View.OnClickListener {
    private InputView owner;

    NameCancelClickListener(InputView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.pauseControlCenter();
    }
}
