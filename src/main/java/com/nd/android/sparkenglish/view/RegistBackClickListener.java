/*
 * Click listener bound to one Regist screen; a click ends that screen by calling its finish
 * method.
 */
package com.nd.android.sparkenglish.view;

import android.view.View;

final class RegistBackClickListener implements View.OnClickListener {
	private Regist regist;

	RegistBackClickListener(Regist regist) {
		this.regist = regist;
	}

	/**
	 * Closes the registration screen without registering.
	 */
	@Override
	public final void onClick(View view) {
		regist.finish();
	}

}
