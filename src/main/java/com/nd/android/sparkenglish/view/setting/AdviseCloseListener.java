/*
 * Click listener that closes the Advise screen given to its constructor by calling its finish
 * method.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class AdviseCloseListener implements View.OnClickListener {
    private Advise advise;

    @Override
    public final void onClick(View v) {
        advise.finish();
    }

    AdviseCloseListener(Advise advise) {
        this.advise = advise;
    }
}
