/*
 * Handles the result of a request for account names made by a settings view, storing the returned
 * list and pre-filling the name input from it.
 */
package com.nd.commplatform.ui;

import com.nd.commplatform.CallbackHolder;
import com.nd.commplatform.ObjectCallback;

import java.util.ArrayList;

final class AccountListListener implements ObjectCallback {
	
	private SettingsView view;
	private final CallbackHolder request;
	
	AccountListListener (SettingsView view, CallbackHolder request) {
		this.view = view;
		this.request = request;
	}

	@Override
	public final void onResult(int responseCode, Object extraData) {
		@SuppressWarnings("unchecked")
		ArrayList<String> nameList = (ArrayList<String>) extraData;
		// removeTask runs before the switch, so it happens for every response code and not only on
		// success.
		view.removeTask(request);
		switch (responseCode) {
		case 0:
			if (nameList != null) {
				view.items = nameList;
				// The first entry of a non-empty list is read whenever no
				// saved name exists.
				if ((view.settings == null || view.settings.getName() == null) && !view.items.isEmpty())
					view.nameInput.setText ((CharSequence) view.items.get(0));
			}
			break;
		default:
			break;
		}
	}
}
