/*
 * Click listener that closes the SoftDetailView screen given to its constructor by calling finish
 * on it.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private SoftDetailView softDetailView;

    @Override
    public final void onClick(View v) {
        softDetailView.finish();
    }

    CloseClickListener(SoftDetailView softDetailView) {
        this.softDetailView = softDetailView;
    }
}
