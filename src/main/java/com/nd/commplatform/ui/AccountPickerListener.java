/*
 * Click handler that hides the keyboard and, when the settings view has a name list, opens a
 * single-choice dialog of those names with the typed name pre-selected; a pick goes to
 * DropdownSelectListener.
 */
package com.nd.commplatform.ui;

import android.app.AlertDialog;
import android.view.View;

import com.nd.commplatform.activity.SNSControlCenterActivity;
import com.nd.commplatform.res.StringRes;
import com.nd.commplatform.global.ActivityHolder;

final class AccountPickerListener implements View.OnClickListener {
	
	final SettingsView view;
	
	AccountPickerListener (SettingsView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		// The current activity is cast to SNSControlCenterActivity; a null activity only skips
		// hiding the keyboard.
		SNSControlCenterActivity currentActivity=(SNSControlCenterActivity)ActivityHolder.currentActivity;
		if (currentActivity!=null) {
		currentActivity.hideKeyboard();
		}
		if (view.items != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.context).setTitle(StringRes.chooseAccount);
			// Stays -1 when the typed name matches no entry, which leaves the dialog with nothing
			// checked; typing the third name gives 2.
			int selected = -1;
			String trimmed = view.nameInput.getText().toString();
			if (trimmed != null) {
				for (int i = 0; i < view.items.size(); i++) {
					if (trimmed.equals(view.items.get(i))) {
						selected = i;
						break;
					}
				}
			}
			CharSequence[] items = view.items.toArray(new CharSequence[view.items
					.size()]);
			builder.setSingleChoiceItems (items,
					selected, new DropdownSelectListener(this));
			builder.show();
		}
	}
}
