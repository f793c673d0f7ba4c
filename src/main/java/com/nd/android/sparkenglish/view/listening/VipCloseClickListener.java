/*
 * Calls finish on its ApplicateVIPChoose for any click, ignoring the clicked view.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class VipCloseClickListener implements View.OnClickListener {

    private ApplicateVIPChoose applicateVipChoose;

    VipCloseClickListener(ApplicateVIPChoose currentView) {
        this.applicateVipChoose = currentView;
    }

    @Override
    public final void onClick(View v) {
        applicateVipChoose.finish();
    }
}
