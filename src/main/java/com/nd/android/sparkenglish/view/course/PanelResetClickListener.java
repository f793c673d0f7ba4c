package com.nd.android.sparkenglish.view.course;

import android.view.View;

/**
 * Listener to respond to press events of cancel button of error confirmation
 * dialog.
 * 
 * 
 */
final class PanelResetClickListener implements View.OnClickListener {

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
    PanelResetClickListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // resets panel.
        this.panel.notifyFinish();
        // Fields are reset first, then the progress timer is stopped, so the panel is left with no
        // polling running.
        this.panel.stopProgressTimer();
    }

}
