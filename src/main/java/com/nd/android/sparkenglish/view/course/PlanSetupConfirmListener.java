package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

/**
 * Click listener to respond to press events of confirmation buttons.
 * 
 * 
 */
final class PlanSetupConfirmListener implements View.OnClickListener {

    /**
     * Host panel object.
     */
    private WordsPlanDialog panel = null;

    /**
     * Constructor.
     * 
     * @param panel the host panel.
     */
    PlanSetupConfirmListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Validation gates the setup, and on failure no task is created. dayWord and planMode are
        // stored before the ProgressTask starts with the panel as its callback.
        if (this.panel.validateDayWord()) {
            this.panel.dayWord = this.panel.wordsEdit.getText().toString();
            this.panel.planMode = v.toString();
            // starts plan setup process.
            this.panel.progressTask =
                    new ProgressTask(panel.context,
                    R.string.doing_setup_plan, panel);
            this.panel.progressTask.startTask();
        }
    }

}
