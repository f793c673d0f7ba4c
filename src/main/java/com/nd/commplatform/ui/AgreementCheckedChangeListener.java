/*
 * Ties the enabled state of the owning AccountInputView's next button to the checked state of the
 * watched compound button, so the button works only while the box is checked.
 */
package com.nd.commplatform.ui;

import android.widget.CompoundButton;

final class AgreementCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private AccountInputView owner;
	
	AgreementCheckedChangeListener(AccountInputView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		if (checked)
		{
			owner.nextButton.setEnabled(true);
		}
		else
		{
			owner.nextButton.setEnabled(false);
		}
	}
}
