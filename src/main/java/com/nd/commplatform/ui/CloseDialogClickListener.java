/*
 * Click handler for MenuView that pauses the control center through
 * ControlCenterHelper.pauseControlCenter when clicked.
 */
package com.nd.commplatform.ui;

import android.view.View;

import com.nd.commplatform.cache.ControlCenterHelper;

final class CloseDialogClickListener implements View.OnClickListener {
    private MenuView owner;

    CloseDialogClickListener(MenuView owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        ControlCenterHelper.pauseControlCenter();
    }
}
