/*
 * Click listener that closes the PlanManage screen given to its constructor by calling its finish
 * method.
 */
package com.nd.android.sparkenglish.view.setting;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    private PlanManage planManage;

    @Override
    public final void onClick(View v) {
        planManage.finish();
    }

    FinishClickListener(PlanManage planManage) {
        this.planManage = planManage;
    }
}
