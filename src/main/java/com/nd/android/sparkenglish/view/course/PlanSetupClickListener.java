package com.nd.android.sparkenglish.view.course;

import android.view.View;

import com.nd.android.sparkenglish.R;
import com.nd.android.sparkenglish.common.ProgressTask;

/**
 * Click listener used by plan setup dialog to respond to press events of
 * confirmation button.
 * 
 * 
 */
final class PlanSetupClickListener implements View.OnClickListener {

    /**
     * Host panel object.
     */
    private WordsPlanDialog panel;

    /**
     * Constructor.
     * 
     * @param panel
     *            the host panel.
     */
    PlanSetupClickListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Nothing starts when the day word count fails validation. The inputs are copied onto the
        // panel before the task starts, because the panel is passed as the task's callback.
        if (this.panel.validateDayWord()) {
            panel.dayWord = this.panel.wordsEdit.getText().toString();
            panel.planMode = v.toString();
            // starts plan setup process.
            this.panel.progressTask =
                    new ProgressTask(panel.context,
                    R.string.doing_setup_plan, panel);
            this.panel.progressTask.startTask();
        }
    }

}
