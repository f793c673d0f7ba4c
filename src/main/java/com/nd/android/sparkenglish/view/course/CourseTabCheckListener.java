package com.nd.android.sparkenglish.view.course;

import android.widget.RadioGroup;

/**
 * Listener to respond to change requests to selected radio button of the tab
 * group.
 * 
 * 
 */
final class CourseTabCheckListener implements
        RadioGroup.OnCheckedChangeListener {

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
    CourseTabCheckListener(final WordsPlanDialog panel) {
        this.panel = panel;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged
     * (android.widget.RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Default maps to 6 while the order radio takes 0, and the next four radios take 1 to 4.
        // An id that matches no radio leaves planType unchanged.
        if (checkedId == this.panel.defaultRadio.getId()) {
            this.panel.planType = 6;
        } else if (checkedId == this.panel.orderRadio.getId()) {
            this.panel.planType = 0;
        } else if (checkedId == this.panel.antitoneRadio.getId()) {
            this.panel.planType = 1;
        } else if (checkedId == this.panel.disorderRadio.getId()) {
            this.panel.planType = 2;
        } else if (checkedId == this.panel.hardEasyRadio.getId()) {
            this.panel.planType = 3;
        } else if (checkedId == this.panel.frequencyRadio.getId()) {
            this.panel.planType = 4;
        }
    }

}
