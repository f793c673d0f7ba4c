/*
 * Settings click listener that passes a fixed label to ah.a and then starts a CheckVersionTask
 * bound to SetupMain and its context.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class CheckUpdateClickListener implements View.OnClickListener {
    private SetupMain setupMain;

    @Override
    public final void onClick(View v) {
        com.flurry.android.ah.a("[设置][检查更新]");
        new CheckVersionTask(setupMain, setupMain.context).start();
    }

    CheckUpdateClickListener(SetupMain setupMain) {
        this.setupMain = setupMain;
    }
}
