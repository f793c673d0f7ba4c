/*
 * Records a checked choice on DenomSelectView by writing into its selectedValue field, which
 * SubmitClickListener reads later.
 */
package com.nd.commplatform.ui;

import android.widget.CompoundButton;

final class CheckedItemListener implements CompoundButton.OnCheckedChangeListener {
    private final String[] allSmsValues;
    private DenomSelectView owner;

    CheckedItemListener(DenomSelectView owner, String[] allSmsValues) {
        this.owner = owner;
        this.allSmsValues = allSmsValues;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a change to checked writes; unchecking leaves selectedValue as it was, and the
        // stored value is always the first array entry.
        if (isChecked) {
            this.owner.selectedValue = this.allSmsValues[0];
        }
    }
}
