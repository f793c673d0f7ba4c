/*
 * Submit-button listener for the Advise screen. Empty advice gets a please_input_advise toast;
 * otherwise it starts a SubmitAdviseTask with the screen and its context.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

import com.nd.android.common.CommonUtil;
import com.nd.android.sparkenglish.R;

final class AdviseSubmitListener implements View.OnClickListener {
    private Advise advise;

    @Override
    public final void onClick(View v) {
        boolean inputAllow = true;
        // Only zero length is rejected, so text made only of spaces still passes to the task.
        if (advise.contentEdit.getText().toString().length() == 0) {
            CommonUtil.showToastResource(advise, R.string.please_input_advise);
            inputAllow = false;
        }
        if (inputAllow) {
            SubmitAdviseTask submitAdviseTask = new SubmitAdviseTask(advise, advise.context);
            submitAdviseTask.start();
        }
    }

    AdviseSubmitListener(Advise advise) {
        this.advise = advise;
    }
}
