/*
 * Forwards a click to the static CommonView.collectSubject call; the view given to the constructor
 * is kept in a field.
 */
package com.nd.android.sparkenglish.view.listening;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {

	private CommonView view;

	ClearClickListener(CommonView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		CommonView.collectSubject();
	}
}
